package tb;

/**
 * One service a SKU panel offers with the item (id, title, price) and its state there.
 */
public class ServiceUnitData {
    public String serviceId;
    public String title;
    public String price;
    public boolean free;
    public boolean canSelect;
    public boolean checked;
}
