// Stand-in for the network SDK's request header under its obfuscated name (a: name, b: value).
package anetwork.channel;

public interface a_2 extends Header {
    String a();

    String b();

    @Override
    default String getName() {
        return a();
    }

    @Override
    default String getValue() {
        return b();
    }
}
