/*
 * Reads the device's Hardware line from /proc/cpuinfo and its total memory from /proc/meminfo,
 * caching both in static fields. readHardware and getTotalMemory schedule a read once on
 * AsyncTask's executor and return the cached value at once. That value is null or 0 until the read
 * has finished. readTotalMemory instead does the memory read synchronously on the caller's thread.
 */
package app.support;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class HardwareUtils {

    public static String TAG = "HardwareUtils";

    /**
     * In kilobytes; 0 means not read yet or the read failed. Any positive value short-circuits
     * both memory methods.
     */
    private static  volatile long totalMemory    = 0;
    private static boolean        memoryQueried  = false;

    private static volatile String  hardware  = null;
    private static boolean          hardwareQueried = false;


    /**
     * Reads the Hardware line of /proc/cpuinfo in the background and returns the value read so far.
     */
    public static String readHardware() {
        // The flag is set right after scheduling, so the first call usually returns null, and a
        // read that finds no Hardware line is not repeated.
        if(!hardwareQueried){
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    FileReader fileReader = null;
                    BufferedReader bufferedReader = null;
                    try {
                        fileReader = new FileReader("/proc/cpuinfo");
                        bufferedReader = new BufferedReader(fileReader);
                        for (String line; (line = bufferedReader.readLine()) != null;) {
                            if (line.startsWith("Hardware")) {
                                // Whitespace is needed after the colon: "Hardware\t: abc" yields
                                // "abc", but "Hardware:abc" gives one part and is skipped.
                                String[] split = line.split(":\\s+", 2);
                                if (split.length >= 2 && !TextUtils.isEmpty(split[1])) {
                                    hardware = split[1];
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        String exceptionMsg =e.toString();
                    } finally {
                        if (fileReader != null) {
                            try {
                                fileReader.close();
                            } catch (IOException e) {
                                String exceptionMsg =e.toString();
                            }
                        }
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (IOException e) {
                                String exceptionMsg =e.toString();
                            }
                        }
                    }
                }
            });
        }
        hardwareQueried = true;
        return hardware;
    }

    /**
     * @return total memory of the device in KBYTES
     */
    public static long getTotalMemory(){
        if(0 < totalMemory){
            return totalMemory;
        }
        if(!memoryQueried){
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    readTotalMemory();
                }
            });
        }
        // After the first call no further read is scheduled, so a failed background read leaves
        // this returning 0 unless readTotalMemory is called directly.
        memoryQueried = true;
        return totalMemory;
    }


    public static long readTotalMemory() {
        if(0 < totalMemory){
            return totalMemory;
        }

        BufferedReader in = null;
        try{
            in = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            // Only the first line is read: "MemTotal:  3809152 kB" splits into three parts and
            // yields 3809152.
            final String memInfo = in.readLine();
            if(!TextUtils.isEmpty(memInfo)){
                String[] splitMem = memInfo.split("\\s+");
              if(splitMem.length > 1){
                  totalMemory = Long.parseLong(splitMem[1]);
              }
            }
        }catch(Exception e){

        }finally {
            if(null!=in){
                try {
                    in.close();
                } catch (IOException e) {
                    String exceptionMsg =e.toString();
                }
            }
        }
        // A failed read or parse leaves totalMemory at 0, so the next call reads the file again.
        return totalMemory;
    }
}
