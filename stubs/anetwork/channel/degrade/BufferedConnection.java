// Stand-in for the network SDK: a connection over an answer the HTTP client has read whole.
package anetwork.channel.degrade;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.h;

class BufferedConnection implements Connection {
    private final h answer;

    BufferedConnection(h answer) {
        this.answer = answer;
    }

    @Override
    public int getStatusCode() {
        return answer.getStatusCode();
    }

    @Override
    public Map<String, List<String>> getConnHeadFields() {
        return answer.getConnHeadFields();
    }

    @Override
    public String getDesc() {
        return answer.getDesc();
    }

    @Override
    public ParcelableInputStream getInputStream() {
        final ByteArrayInputStream in = new ByteArrayInputStream(
                answer.getBytedata() == null ? new byte[0] : answer.getBytedata());
        return new ParcelableInputStream() {
            @Override
            public int readByte() {
                return in.read();
            }

            @Override
            public int read(byte[] buffer) {
                return in.read(buffer, 0, buffer.length);
            }

            @Override
            public int readBytes(byte[] buffer, int offset, int count) {
                return in.read(buffer, offset, count);
            }

            @Override
            public long skip(int count) {
                return in.skip(count);
            }

            @Override
            public int available() {
                return in.available();
            }

            @Override
            public int length() {
                return answer.getBytedata() == null ? 0 : answer.getBytedata().length;
            }

            @Override
            public void close() {
            }
        };
    }
}
