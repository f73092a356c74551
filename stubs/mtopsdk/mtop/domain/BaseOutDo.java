// Stand-in for the mtop SDK's base of typed response objects, filled from the answer's JSON.
package mtopsdk.mtop.domain;

public abstract class BaseOutDo {

    public abstract Object getData();
}
