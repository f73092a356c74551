// Stand-in for the mtop SDK: the server environments (online, prepare, daily).
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE,
    PREPARE,
    TEST
}
