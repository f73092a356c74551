/*
 * Static helpers for an HTTP DNS client. They validate host names and IPv4 strings, gather the
 * host names to resolve from the cache and argument singletons, and POST them in batches to the
 * resolver server. The JSON answers are parsed into cache entries and server address lists.
 * sendRequest builds the list with getAllDomainsNeedQueryList, signs each batch with a checksum
 * header, checks the reply checksum when a 32-character request checksum was produced, and hands
 * the body to answerJsonReslove. fileHandler restores a saved snapshot through
 * stringResloveFromFile, or writes one built by buildJsonFromLocal, with writes throttled by count
 * and time. All mutable state lives in singletons reached through getInstance.
 */
package com.zenrelin.httpdns;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpDnsTools
{
    /**
     * Extra attempts added to the batch count in sendRequest. With 60 names the loop runs at most
     * 60/29 + 5 = 7 times, and each failed, skipped or retried batch uses up one of them.
     */
    static final int SINGLE_MAXTIME = 5;
    /**
     * stringResloveFromFile sets every restored entry to expire at now + 30 * 1000 = 30000 ms.
     */
    static final long DEFAULT_FILE_TTL = 30;    //文件缓存的有效期（秒）

    /**
     * 检查域名是否只包含字母、数字、'.' 和 '-'
     */
    public static boolean isLogicHost(String name)
    {
        // Null and empty names are rejected, as are names longer than 255 characters. Label
        // structure is not checked, so "a-b.c" passes and "a_b" fails.
        if(name == null)
            return false;
        char[] temps = name.toCharArray();

        if(temps.length > 0 && temps.length <= 255)
        {
            for(int i = 0 ; i < temps.length; i++)
            {
                if(!((temps[i] >= 'A' && temps[i] <= 'Z') ||
                        (temps[i] >= 'a' && temps[i] <= 'z') ||
                        (temps[i] >= '0' && temps[i] <= '9') ||
                        (temps[i] == '.' || temps[i] == '-')
                ))
                    return false;
            }
            return true;
        }
        return false;
    }
    public static boolean lawDomain(String name)
    {
        // Host names that fail the character check are rejected before the substring test.
        if(!isLogicHost(name))
        {
            return false;
        }
        // Matches the substring anywhere in the name, not only as a suffix. For example,
        // "img.alicdn.com" returns true.
        if(name.contains("alicdn") || name.contains("taobaocdn") || name.contains("tb.cn"))
        {
            return true;
        }
        return false;
    }
    public static boolean IsLogicIP(String ip)
    {
        if(ip == null)
            return false;
        Pattern p = Pattern.compile("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d" +
                "|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
        Matcher m = p.matcher(ip);

        return m.matches();
    }

    public static boolean isNumeric(String str){
        if(str == null)
            return false;
        // Uses matches() with "*", so the empty string counts as numeric. Signs, decimal points
        // and spaces make it return false, as in "12a".
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() )
        {
            return false;
        }
        return true;
    }

    /** 获取系统当前时间 用于各种时间状态的设定 */
    public static long currentTimeMillis(){
        return System.currentTimeMillis();
    }

    /**
     * 获取所有的需要进行httpdns查询的域名
     * @return 返回所有的需要请求的url,可能是一个，可能是多个
     */
    public static String getAllDomainsNeedQuery(ThreadType type)
    {
        // Builds a newline-separated list. needLineSign records whether anything has been
        // appended, so a separator goes only between parts. With a server domain "s" and a query
        // part "q", the result is "s\nq".
        String retArgs = "";
        int needLineSign = 0;
        HttpDnsCacheTable cacheTable = HttpDnsCacheTable.getInstance();
        HttpDnsArgs args = HttpDnsArgs.getInstance();
        // If the cache table is missing, nothing is added, even the server domain, and the method
        // returns null.
        if(cacheTable != null)
        {
            //所有需要请求的域名
            if(args != null && args.isNeedUpdateHttpDnsServer())
            {
                //进行httpdns-server地址的请求
                retArgs += args.getHttpDnsServerDomain();
                needLineSign = 1;
            }
            String strquery = cacheTable.getStringAllQueryHost();
            if(strquery != null)
            {
                if(needLineSign == 1)
                    retArgs += "\n";
                needLineSign = 1;
                retArgs += strquery;
            }
            // Only timeout and network-change runs also append every cached host, so existing
            // entries are refreshed in advance.
            if(type == ThreadType.HTTPDNSREQUEST_TIMEOUT || type == ThreadType.HTTPDNSREQUEST_NETWORKCHANGE) {
                //以下操作为进行cache中域名的预加载操作
                String temp = cacheTable.getStringAllCacheHost();
                if(temp != null)
                {
                    if(needLineSign == 1)
                        retArgs += "\n";
                    needLineSign = 1;
                    retArgs += temp;
                }
            }
        }
        // Returns null instead of an empty string, so callers test for null to see there is
        // nothing to query.
        if(retArgs.equals(""))
            return null;
        else
            return retArgs;
    }
    // 获取所有需要预加载域名的域名数组
    public static ArrayList<String> getAllDomainsNeedQueryList(ThreadType type)
    {
        // Never returns null; an empty list means nothing to query. Duplicates across the three
        // sources are not removed.
        ArrayList<String> retArgs = new ArrayList<String>();
        HttpDnsCacheTable cacheTable = HttpDnsCacheTable.getInstance();
        HttpDnsArgs args = HttpDnsArgs.getInstance();
        if(cacheTable != null)
        {
            //所有需要请求的域名
            if((args != null && args.isNeedUpdateHttpDnsServer()) || type == ThreadType.HTTPDNSREQUEST_TIMEOUT)
            {
                //进行httpdns-server地址的请求
                retArgs.add(args.getHttpDnsServerDomain());
            }
            ArrayList<String> strquery = cacheTable.getStringAllQueryHostList();
            if(strquery != null) for(int i = 0 ; i < strquery.size(); i++)
            {
                retArgs.add(strquery.get(i));
            }

            if(type == ThreadType.HTTPDNSREQUEST_TIMEOUT || type == ThreadType.HTTPDNSREQUEST_NETWORKCHANGE) {
                //以下操作为进行cache中域名的预加载操作
                ArrayList<String> temp = cacheTable.getStringAllCacheHostList();
                // Cache hosts are appended after the pending query hosts, so they fall into the
                // later batches of sendRequest.
                if(temp != null) for(int i = 0 ; i < temp.size(); i++)
                {
                    retArgs.add(temp.get(i));
                }
            }
        }
        return retArgs;
    }

    public static void sendRequest(ThreadType type)
    {
        HttpDnsLog.Loge("httpdns", "启动新域名解析线程 \tname " + Thread.currentThread().getName()
                + " id:" + Thread.currentThread().getId());
        // For newly added hosts, the method sleeps 10 seconds when fewer than two are pending.
        // Because the list is built after the sleep, hosts added meanwhile join the same request.
        // An interrupt only logs and the method continues.
        if(type == ThreadType.HTTPDNSREQUEST_NEWADD)
        {
            try {
                if (HttpDnsCacheTable.getInstance().queryHostNumber() < 2) {
                    Thread.sleep(10 * 1000);
                }
            } catch (InterruptedException e) {
                if(HttpDnsArgs.enableDebug())
                    e.printStackTrace();
            }
        }
        HttpURLConnection connection;
        HttpDnsArgs args = HttpDnsArgs.getInstance();
        ManagerListener listener = ManagerListener.getInstance();
        // One event object is reused for every failure broadcast; its type and user data are
        // overwritten before each fire.
        DnsEvent event = new DnsEvent(HttpDns.getInstance(), MessageType.DNSNONE, 0L);

        int totalDomains ;
        ArrayList<String> urlTemp = getAllDomainsNeedQueryList(type);
        if(urlTemp == null || urlTemp.isEmpty())    //无需要请求的域名 直接返回;
            return;
        else
            totalDomains = urlTemp.size();

        boolean changeServer = false;

        String params ;
        final int singleNumberQuery = 29;    //单次最多请求的域名数目，防止超过限定长度
        // With fewer than 29 names each pass resends the whole list, so the passes act as retries.
        // With more names, pass n covers items n*29 onward. For 70 names: pass 0 covers 0-28, pass
        // 1 covers 29-57, pass 2 covers 58-69, and pass 3 starts at 87.
        for(int queryNumber = 0 ; queryNumber < totalDomains / singleNumberQuery + SINGLE_MAXTIME; queryNumber++)
        {
            // Stops all remaining batches as soon as the arguments report that querying is not
            // allowed.
            if(args.canHttpDnsQuery() == false)    //状态有错误的话 直接返回结果
            {
                break;
            }

            int startIndex = 0;
            if(urlTemp.size() < singleNumberQuery)
            {
                startIndex = 0;
            }
            else
            {
                startIndex = queryNumber*singleNumberQuery;
            }
            params = "";    //请求的参数
            for(int i=0; i < singleNumberQuery; i++)
            {
                if(startIndex + i >= urlTemp.size()) break;
                if(i > 0)
                    params += "\n";
                params += urlTemp.get(startIndex + i);
            }
            // An empty slice ends the whole method, not just this batch. In the 70-name case this
            // happens on pass 3.
            if(params.equals("")) return;

            HttpDnsLog.Logd("httpdns", "Args is " +
                    params + "----ThreadType--- " +type);
            connection = null;
            String currentQueryUrl = null;
            try {
                // changeServer is passed to getUrl and becomes true after a failure against the
                // getDomainUrl address. queryNumber is also passed so the URL can depend on the
                // attempt.
                currentQueryUrl = args.getUrl(changeServer, queryNumber);
                URL url = new URL(currentQueryUrl);   //build the url
                HttpDnsLog.Logd("httpdns", "httpdns url : "+ url.toString());
                connection = (HttpURLConnection)url.openConnection();
                if (connection != null) {

                    //setting for connection
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(args.getHttpDnsConnectionTimeout());
                    connection.setReadTimeout(args.getHttpDnsRequestTimeout());
                    connection.setRequestProperty("Connection", "close");

                    // The body is checksummed. Only a checksum of exactly 32 characters selects
                    // version "2.0" and is sent along. Any other result falls back to "1.0" with
                    // no checksum, and the reply is then not verified.
                    String mc = HttpDnsBlockBox.getInstance().getCheckSum(params);
                    String version = null;
                    if (mc != null && !mc.equals("")) {
                        if(mc.length() == 32)
                            version = "2.0";
                        else {
                            version = "1.0";
                            mc = null;
                        }
                    }
                    else {
                        version = "1.0";
                        mc = null;  // array is empty or error occupied, replace mc to null
                    }
                    // If no security header can be built, the method ends. The finally block still
                    // runs and disconnects.
                    String secureArgs = args.getQueryArgsSecurity(params, mc);
                    if(secureArgs == null)
                    {
                        return;
                    }
                    // The header carries the secured arguments; the body carries the plain
                    // newline-separated names.
                    connection.setRequestProperty("hdns", secureArgs);  //post header parameter hdns

                    connection.setDoOutput(true);
                    OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
                    out.write(params);      //write body parameter
                    out.flush();
                    //get return json string. parse it.
                    StringBuffer httpDnsAnswer = new StringBuffer();
                    // Lines are concatenated without newlines, so the reply checksum is taken over
                    // the joined text. HttpURLConnection throws here for error statuses, which
                    // sends control to the Exception handler before the code check.
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;

                    while((line = in.readLine()) != null){
                        httpDnsAnswer.append(line);
                    }
                    out.close();
                    in.close();

                    int code = connection.getResponseCode();
                    if (code == 200) //success
                    {
                        String headerMC = connection.getHeaderField("hdns"); //获取返回包的校验数据mc
                        // A reply header shorter than 32 characters, or missing, skips this batch
                        // without counting a failure.
                        if(headerMC != null && headerMC.length() >= 32 )
                        {
                            headerMC.trim();
                        }
                        else
                        {
                            continue;
                        }
                        if(version.equals("2.0"))
                        {
                            // The reply is accepted only if one "&"-separated part equals "mc="
                            // plus the checksum of the received body. For a header "a&mc=S", the
                            // second part matches when the body checksum is S.
                            String subNames[] = headerMC.split("&");
                            if(subNames.length <= 0)
                                continue;
                            if(HttpDnsBlockBox.getInstance() == null)
                            {
                                HttpDnsLog.Loge("httpdns", "请先初始化httpdns");
                                return;
                            }
                            String checkSum = "mc=" + HttpDnsBlockBox.getInstance().getCheckSum(httpDnsAnswer.toString());
                            int countNumber = 0;
                            for(int i = 0 ; i < subNames.length; i++)
                            {
                                if(checkSum.equals(subNames[i]))
                                {
                                    countNumber += 1;
                                    break;
                                }
                            }
                            // On a mismatch, the attempt is counted as a failure and the server
                            // switch is armed if this URL was the domain URL. The body is not
                            // parsed.
                            if(countNumber == 0)    //校验错误
                            {
                                args.failCountInc(queryNumber);
                                if(args.getDomainUrl().equals(currentQueryUrl))
                                    changeServer = true;
                                HttpDnsLog.Loge("httpdns", "校验码错误httpdns answer is : " +
                                        httpDnsAnswer);
                                continue;
                            }
                        }
                            //校验通过后，解析返回值
                            answerJsonReslove(httpDnsAnswer.toString());
                            // If the whole list needed more than one batch, the loop moves on to
                            // the next slice. Otherwise the single batch succeeded, so further
                            // retries are skipped.
                            if(totalDomains > singleNumberQuery) {
                                continue;
                            }
                            else
                            {
                                if(type == ThreadType.HTTPDNSREQUEST_TIMEOUT)
                                    HttpDnsArgs.getInstance().setDomainTimeoutFlags(false);
                                break;
                            }
                        }
                    else
                    {
                        // A non-200 status counts a failure but does not arm the server switch,
                        // unlike the other failure paths.
                        args.failCountInc(queryNumber);
                        if(HttpDnsArgs.enableDebug())
                            HttpDnsLog.Loge("httpdns", "httpdns error with response code :" + code );
                    }
                }
                else
                {
                    // Reached when openConnection yields null. It is handled like a network
                    // failure and broadcasts DNSFAIL with a fixed tag.
                    HttpDnsLog.Loge("httpdns", "httpdns error while request httpdns");

                    if(args.getDomainUrl().equals(currentQueryUrl))
                        changeServer = true;
                    args.failCountInc(queryNumber);
                    //send broadcast

                    if(listener != null && listener.getCountListener() > 0)
                    {
                        event.setMessageType(MessageType.DNSFAIL);
                        event.setUserData("conn_is_null");
                        listener.fireHttpDnsEventListener(event);
                    }
                }

            }
            catch(AssertionError e)
            {
                // An AssertionError skips to the next pass without counting a failure or
                // broadcasting.
                HttpDnsLog.Loge("httpdns", "libcore bug");
                continue;
            }
            catch(Exception e)
            {
                // Timeouts, I/O errors and error statuses all land here. The failure is counted,
                // the server switch is armed when the domain URL was used, and listeners get the
                // exception message.
                if(HttpDnsArgs.enableDebug())
                    e.printStackTrace();
                //send broadcast
                if(args.getDomainUrl().equals(currentQueryUrl))
                    changeServer = true;
                args.failCountInc(queryNumber);
                if(listener != null && listener.getCountListener() > 0)
                {
                    event.setMessageType(MessageType.DNSFAIL);
                    event.setUserData("Exception:" + e.getMessage());
                    listener.fireHttpDnsEventListener(event);
                }

            }finally {
                // Runs after every pass, including continue, break and the returns inside try. A
                // timeout run therefore clears its flag whatever the result.
                if(type == ThreadType.HTTPDNSREQUEST_TIMEOUT)
                    HttpDnsArgs.getInstance().setDomainTimeoutFlags(false);
                if(connection != null)
                    connection.disconnect();
            }
        }
    }

    /**
     * 处理服务器返回的错误码
     * @param errno 错误码
     */
    public static void errorNumberDeal(long errno)
    {
        // Codes 1001, 1002, 1003, 1005, 1006 and 500 count one failure at index 0. Code 1201 turns
        // off client service through setCanClientService(false). Every other code is ignored.
        HttpDnsArgs args = HttpDnsArgs.getInstance();
        if(errno == 1001 || errno == 1002 || errno == 1003 || errno == 1005 || errno == 1006 || errno == 500)
        {
            args.failCountInc(0);
        }
        else if(errno == 1201)
        {
            args.setCanClientService(false);
            HttpDnsLog.Loge("httpdns", "close service!!!!!!!!!!!!!!");
        }
    }

    public static void answerJsonReslove(String res)
    {
        // addLocalHost stays empty unless the data-collection host appears. The finally block
        // sends it only when it is non-empty.
        HttpDnsCacheTable cacheTable = HttpDnsCacheTable.getInstance();
        HttpDnsArgs args = HttpDnsArgs.getInstance();
        ManagerListener listener = ManagerListener.getInstance();
        ArrayList<HttpDnsOrigin> addLocalHost = new ArrayList<HttpDnsOrigin>();
        // Nothing is parsed when there is no response or the cache table reports isNull.
        if(res == null || cacheTable.isNull())
        {
            return;
        }
        long currentTime = currentTimeMillis();
        HttpDnsLog.Logd("httpdns", "httpdns answer is : " + res);
        try
        {
            // The top-level value is cast to JSONObject. A JSON array, a bare value or malformed
            // text throws, and the catch below broadcasts RESLOVERROR.
            JSONObject jsonObjectLevel1 = (JSONObject) new JSONTokener(res).nextValue();
            if (jsonObjectLevel1 == null)  //异常处理
            {
                if(listener != null && listener.getCountListener() > 0)
                {
                    DnsEvent event = new DnsEvent(HttpDns.getInstance(), MessageType.RESLOVERROR, 0L);
                    event.setUserData(res);
                    listener.fireHttpDnsEventListener(event);
                }
                return;
            }
            // -1000000 marks a missing "errno" field. A present code is handled, but parsing still
            // continues with the "dns" array.
            long errno = jsonObjectLevel1.optLong("errno", -1000000);

            if(errno != -1000000)   //如果有错误信息 有错误信息的话 需要特殊处理
            {
                HttpDnsLog.Logd("httpdns", "\u9519\u8bef\u7801" + errno);
                errorNumberDeal(errno);
            }

            JSONArray jsonArrayLevel = jsonObjectLevel1.optJSONArray("dns");    //最外层
            if(jsonArrayLevel == null)  //数据返回错误
            {
                return;
            }

            for(int i = 0 ; i < jsonArrayLevel.length(); i++)
            {
                JSONObject bodyObject = jsonArrayLevel.optJSONObject(i);
                if(bodyObject == null)
                    continue;
                String host = bodyObject.optString("host");     //解析出host
                if(host == null) {  //解析错误
                    continue;
                }
                // The ttl in seconds becomes an absolute expiry in milliseconds. With ttl 60 at
                // time T the expiry is T + 60000, and a ttl of 0 or below gives 0. The product is
                // computed in int, so ttl above 2147483 wraps before T is added.
                long  ttl = bodyObject.optInt("ttl");       //剩余时间
                ttl =  ttl>0? (int) ttl*1000 + currentTime : 0;
                int port = bodyObject.optInt("port");
                // A missing or zero port defaults to 80. sport and eport stay 0 when absent.
                if(port == 0)
                    port = 80;
                int sport = bodyObject.optInt("sport");
                int eport = bodyObject.optInt("eport");

                JSONArray jsonArraySpace = bodyObject.optJSONArray("ips");
                // A host whose reply has no "ips" array is cleared from the pending query list and
                // not cached.
                if(jsonArraySpace == null) {    //如果没有ips字段
                    cacheTable.removeHostFromQueryToEmpty(host);
                }
                else if(host.equals(args.getHttpDnsServerDomain()))
                {
                    //上面的记录是返回httpdns的server地址 单独处理
                    ArrayList<String> array = new ArrayList<String>();
                    // For the resolver's own domain, only strings passing IsLogicIP are kept. They
                    // replace the server list with -1 in place of the rand value that the file
                    // path supplies.
                    for (int i2 = 0; i2 < jsonArraySpace.length(); i2++) {
                        JSONObject item_of_ip = jsonArraySpace.optJSONObject(i2);
                        if (item_of_ip == null) {
                            continue;
                        }
                        String ip_str = item_of_ip.optString("ip");
                        if (ip_str != null && IsLogicIP(ip_str))
                            array.add(ip_str);
                    }
                    args.setServerArgs(-1, array);
                }
                else
                {
                    ArrayList<HttpDnsOrigin> ipToHost = new ArrayList<HttpDnsOrigin>();
                    for(int i1 = 0 ; i1 < jsonArraySpace.length(); i1++)
                    {
                        JSONObject item = jsonArraySpace.optJSONObject(i1);
                        if(item == null) {  //异常处理
                            continue;
                        }

                        String ip = item.optString("ip");       //解析出ip
                        if(ip == null) {      //解析错误
                            continue;
                        }
                        // spdy counts as true only when the value is exactly 1. A non-numeric
                        // value makes getInt throw, which abandons the rest of the reply in the
                        // catch block.
                        int  spdy = 0;
                        if(item.has("spdy"))
                        {
                            spdy = item.getInt("spdy");
                        }
                        HttpDnsOrigin temporigin = null ;
                        boolean isSpdy = true;
                        if(spdy != 1)
                            isSpdy = false;
                        // Entries whose ip fails the IPv4 check are dropped without notice.
                        if(IsLogicIP(ip))
                        {
                            temporigin = new HttpDnsOrigin(ip, port, sport, ttl, isSpdy, eport);
                            ipToHost.add(temporigin);
                        }
                    }
                    // With no valid address, the host leaves the pending query list. The list is
                    // still handed to the cache below.
                    if(ipToHost.size() == 0)
                    {
                        cacheTable.removeHostFromQueryToEmpty(host);
                    }

                    // When data collection is enabled, the "datacollection.com" host is not
                    // cached. A copy of its origins plus one fixed marker origin is kept for the
                    // finally block.
                    if(HttpDnsArgs.canDataCollection() && host.equals("datacollection.com"))
                    {
                        cacheTable.removeHostFromQueryToEmpty(host);
                        // clone copies the list, but the HttpDnsOrigin objects are shared with
                        // ipToHost.
                        addLocalHost = (ArrayList<HttpDnsOrigin>) ipToHost.clone();
                        addLocalHost.add(new HttpDnsOrigin("测试使用", 1, 1L));
                    }
                    else {
                        if (ipToHost.size() >= 0) {
                            // Flag 0 marks entries from a live server reply; stringResloveFromFile
                            // passes 1 for restored ones.
                            cacheTable.addOriginListToCache(host, ipToHost, 0);

                            continue;
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Hosts cached before the exception stay cached. Listeners receive the message
            // together with the raw response.
            e.printStackTrace();
            if(listener != null && listener.getCountListener() > 0)
            {
                DnsEvent event = new DnsEvent(HttpDns.getInstance(), MessageType.RESLOVERROR, 0L);
                event.setUserData("ex:"+ e.getMessage()+","+res);
                listener.fireHttpDnsEventListener(event);
            }
        }
        finally {
            // Runs even after a parse error, so origins gathered before the failure are still
            // sent.
            if(addLocalHost != null && addLocalHost.size() > 0)
            {
                DataCollection.sendDataCollection("datacollection.com", addLocalHost);
            }
        }
    }

    /**
     * 获取本地文件缓存数据
     * @param res 文件中读取的json字符串
     */
    public static void stringResloveFromFile(String res)
    {
        if(res == null)
            return;
        // Restores a snapshot in the shape written by buildJsonFromLocal. There, each "dns"
        // element holds "ips" as a single object rather than an array.
        HttpDnsCacheTable cacheTable = HttpDnsCacheTable.getInstance();
        long currentTime = currentTimeMillis();

        JSONObject jsonObjectLevel1;
        String host;
        try
        {
            jsonObjectLevel1 = (JSONObject) new JSONTokener(res).nextValue();
            if (jsonObjectLevel1 == null) {
                return;
            }
            JSONArray jsonArrayLevel = jsonObjectLevel1.optJSONArray("dns");    //最外层
            if (jsonArrayLevel != null) {
                for (int i = 0; i < jsonArrayLevel.length(); i++) {
                    JSONObject bodyObject = jsonArrayLevel.optJSONObject(i);
                    if (bodyObject == null)
                        continue;

                    JSONObject item = bodyObject.optJSONObject("ips");
                    host = bodyObject.optString("host");     //解析出host
                    // An element without a host or an "ips" object is skipped; the other elements
                    // are still restored.
                    if (host == null || item == null || host.equals("")) {  //解析错误
                        continue;
                    }
                    String ip = item.optString("ip");       //解析出ip
                    int port = item.optInt("port");
                    if (port == 0)
                        port = 80;
                    int sport = item.optInt("sport");
                    int eport = item.optInt("eport");
                    boolean isSpdy = item.optBoolean("spdy");
                    long ttl = item.optLong("ttl");
                    // The stored ttl is read and then replaced. An entry restored at time T
                    // expires at T + 30000 ms.
                    ttl = DEFAULT_FILE_TTL * 1000 + currentTime;
                    // 文件中的ttl不使用，统一使用默认文件缓存时间
                    if (ip != null) {
                        ArrayList<HttpDnsOrigin> ipToHost = new ArrayList<HttpDnsOrigin>();
                        ipToHost.add(new HttpDnsOrigin(ip, port, sport, ttl, isSpdy, eport));
                        // Each restored element adds exactly one origin, with flag 1 marking it as
                        // loaded from file.
                        cacheTable.addOriginListToCache(host, ipToHost, 1);
                    }
                }
            }
            JSONObject server = jsonObjectLevel1.optJSONObject("server");
            if (server != null) {
                String new_host = server.optString("host");
                if (new_host != null && !new_host.equals("")) {
                    // The saved server block is applied only when its host equals the configured
                    // server domain. A missing "ips" array ends the method.
                    if(new_host.equals(HttpDnsArgs.getInstance().getHttpDnsServerDomain())) {
                        JSONArray ipdata = server.optJSONArray("ips");
                        int new_port = server.optInt("port");
                        int new_rand = server.optInt("rand");
                        ArrayList<String> new_ips = new ArrayList<String>();
                        if (ipdata == null)
                            return;
                        for (int i = 0; i < ipdata.length(); i++) {
                            JSONObject ip_object = ipdata.optJSONObject(i);
                            if (ip_object == null)
                                continue;
                            String get_ip = ip_object.optString("ip");
                            // Unlike server replies, restored addresses are not passed through
                            // IsLogicIP.
                            if (get_ip != null)
                                new_ips.add(get_ip);
                        }
                        HttpDnsArgs.getInstance().setServerArgs(new_rand, new_ips);
                    }
                }
            }

        }
        catch(Exception e)
        {
        }
    }

    /**
     * 将HttpDnsServer server HttpDnsOrigin 封装成为json格式返回
     */
    public static String buildJsonFromLocal()
    {
        // Produces {"dns": ..., "server": ...}, the shape that stringResloveFromFile reads back. A
        // part is left out when its source returns null.
        String res = "";
        HttpDnsArgs args = HttpDnsArgs.getInstance();
        HttpDnsCacheTable cacheTable = HttpDnsCacheTable.getInstance();
        JSONObject topleve = new JSONObject();
        //组合json
        try
        {
            JSONArray cache = cacheTable.getAllCacheFromTable();
            JSONObject server = args.getServerCacheLocal();
            if(cache != null)
                topleve.put("dns", cache);
            if(server != null)
                topleve.put("server", server);
        }
        catch(Exception e)
        {
            HttpDnsLog.Loge("httpdns", "build Json From local failed " + e.getMessage());
        }
        finally {
            // Returning from finally means a failed build still returns whatever was added before
            // the error. An object with no keys gives res instead of "{}".
            return (topleve.length() > 0 ? topleve.toString() : res);
        }
    }

    /**
     * 执行文件的读写操作
     */
    public static void fileHandler(ThreadType type)
    {
        // A null read means no stored snapshot exists, and nothing is restored.
        if(type == ThreadType.HTTPDNSFILE_READ) {
            String cache = HttpDnsFileStorage.getInstance().read();
            if(cache == null)
                return; //读取不存在
            stringResloveFromFile(cache);
        }
        else if(type == ThreadType.HTTPDNSFILE_WRITE)
        {
            HttpDnsFileStorage storage =  HttpDnsFileStorage.getInstance();
            if(storage == null)
                return;
            long currentTimeStamp = System.currentTimeMillis();
            // Elapsed whole seconds since the last write; the division truncates, so 300.9 s
            // counts as 300.
            Long intervalTime = (currentTimeStamp - storage.getLastWriteTime())/1000;
            // 已写过3次以上时，距上次写入超过300秒才再次写入
            if( storage.getWriteFileCount() < 3 || intervalTime > 300 )
            {
                String info = buildJsonFromLocal();
                // info may be empty when neither cache nor server data exist.
                if(info != null)
                    storage.write(info);
            }
        }
    }
}
