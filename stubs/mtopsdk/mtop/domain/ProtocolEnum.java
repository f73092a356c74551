// Stand-in for the mtop SDK's request protocol choice.
package mtopsdk.mtop.domain;

public enum ProtocolEnum {
    HTTP, HTTPSECURE
}
