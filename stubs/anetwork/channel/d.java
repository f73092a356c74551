// Stand-in for the network SDK's request listener (obfuscated name d); a listener implements the
// kinds it wants: d.a for the finish event, d.c for the body's data, d.d for the response code.
package anetwork.channel;

public interface d extends ListenerTypes {

    interface a extends anetwork.channel.d {

        void onFinished(anetwork.channel.e.a event, Object context);
    }

    /** The kind told the answer's body as it arrives (before the finish event). */
    interface c extends anetwork.channel.d {

        void a(anetwork.channel.e.b event, Object context);
    }
}
