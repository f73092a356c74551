// Stand-in for the mtop SDK's base listener type (short name b), which every request listener extends.
package mtopsdk.mtop.common;

public interface b {
}
