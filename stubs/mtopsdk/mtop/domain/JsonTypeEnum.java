// Stand-in for the mtop SDK's answer format choice (ORIGINALJSON keeps the server's text as is).
package mtopsdk.mtop.domain;

public enum JsonTypeEnum {
    JSON,
    ORIGINALJSON
}
