// Stand-in for the mtop SDK's marker type of request objects; ReflectUtil reads their fields.
package mtopsdk.mtop.domain;

public interface IMTOPDataObject {
}
