// Stand-in for the network SDK's data event (obfuscated name b): a piece of the answer's body; here the
// whole body comes as one piece.
package anetwork.channel.e;

public class b {
    private final byte[] bytedata;

    public b(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public int getSize() {
        return bytedata.length;
    }
}
