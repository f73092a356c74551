/*
 * Turns purchase components into small integer codes, and codes into row views. getComponentCode
 * reads a component's ComponentType. For BIZ components it also reads the ComponentTag, and for
 * SYNTHETIC ones it checks the Java class; it returns one of the constants below. createComponent
 * switches on that code to build the matching BaseComponent2. ComponentListBuilder and LayoutUtils
 * compare against the same codes to filter components and choose dividers. A new kind of row
 * therefore needs a constant, a branch in getComponentCode and a case in createComponent.
 */
package app.support;

import android.content.Context;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;

public class ComponentFactory2 {

    /**
     * Returns a new view for a code from getComponentCode. It returns null for EXPAND, for
     * COM_MATCHER and for any value outside the constants, so callers must handle null. For
     * example, a BIZ component tagged ADDRESS gets code 9 and an AddressItemView.
     */
    public static BaseComponent2 createComponent(Context context, int code) {

        // The case labels here are this class's int constants, unlike the enum labels inside
        // getComponentCode.
        switch (code) {
            case BRIDGE:
                return new TitlePriceItemView(context);
            case CASCADE:
                return new CheckItemView(context);
            case DATEPICKER:
                return new ValueItemView(context);
            case INPUT:
                return new ContactInputView(context);
            case LABEL:
                return new ItemRowView(context);
            case MULTISELECT:
                return new ValueRowView(context);
            case SELECT:
                return new SelectorRowView(context);
            case TABLE:
                return new ColoredTextListView(context);
            case TOGGLE:
                return new BaseCheckableComponent(context);
            case SERVICE_CHECK_BOX:
                return new CheckableItemView(context);
            case RICHSELECT:
                return new ShippingAddressView(context);
            case BLOCK:
                return new ItemSummaryView(context);
            // EXPAND has a code but no view, so it returns null like an unknown code.
            case EXPAND:
                return null;

            case ADDRESS:
                return new AddressItemView(context);
            case PRE_SELL_ADDRESS:
                return new PreSellAddressView(context);
            case DELIVERY_METHOD:
                return new CountItemView(context);
            case INVALID_GROUP:
                return new TitleRowView(context);
            case ORDER_INFO:
                return new ShopInfoView(context);
            case ORDER_GROUP:
                return new SimpleTitleView(context);
            case ORDER_PAY:
                return new ItemCountView(context);
            case QUANTITY:
                return new StatusActionView(context);
            case TERMS:
                return new TermsView(context);
            case TAX_INFO:
                return new TaxInfoView(context);
            case ACTIVITY:
                return new GiftItemView(context);
            case SHIP_DATE_PICKER:
                return new DeliveryInfoView(context);
            case COUPON:
                return new ProductCheckItemView(context);
            case SHOP_PROMOTION_DETAIL:
                return new ServiceListView(context);
            case INSTALLMENT_PICKER:
                return new InfoRowView(context);
            case INSTALLMENT_TOGGLE:
                return new CheckboxRowView(context);
            case SERVICE_ADDRESS:
                return new ServiceAddressView(context);
            // All four divider codes build the same ColorBarView class; the styles differ only in
            // the DividerLine lists their components hold.
            case THICK_DIVIDER_LINE:
            case SECTION_DIVIDER_LINE:
            case SPACER_DIVIDER_LINE:
            case THIN_DIVIDER_LINE:
                return new ColorBarView(context);
            case VERIFICATION_CODE:
                return new VerificationCodeView(context);
            case OVERSEA_FEE_DESC:
                return new OverseaFeeDescView(context);
            case CUN_TAO_SEC_DELIVERY:
                return new CuntaoDeliveryView(context);
            case TOWN_REMIND:
                return new TownRemindView(context);
            case SESAME_CREDIT_AGREEMENT:
                return new RichTextNoticeView(context);
            case FINAL_PAY:
                return new DetailItemView(context);
            // COM_MATCHER (33) has no case, so components that getComponentCode cannot place get
            // no view from this factory.
            default:
                return null;
        }
    }

    /**
     * Codes run from 0 to 40 with no gaps or repeats, and getComponentCode can return each of
     * them. They are only compared and switched on, so their order carries no meaning.
     */
    public final static int BRIDGE = 0;
    private final static int CASCADE = 1;
    private final static int DATEPICKER = 2;
    private final static int INPUT = 3;
    private final static int LABEL = 4;
    private final static int MULTISELECT = 5;
    private final static int SELECT = 6;
    private final static int TABLE = 7;
    private final static int TOGGLE = 8;
    public final static int ADDRESS = 9;
    private final static int DELIVERY_METHOD = 10;
    private final static int BLOCK = 11;
    private final static int INVALID_GROUP = 12;
    private final static int ORDER_INFO = 13;
    private final static int ORDER_GROUP = 14;
    public final static int ORDER_PAY = 15;
    private final static int QUANTITY = 16;
    private final static int TERMS = 17;
    private final static int TAX_INFO = 18;
    private final static int ACTIVITY = 19;
    private final static int SHIP_DATE_PICKER = 20;
    private final static int COUPON = 21;
    public final static int SHOP_PROMOTION_DETAIL = 22;
    private final static int INSTALLMENT_PICKER = 23;
    public final static int INSTALLMENT_TOGGLE = 24;
    private final static int SERVICE_ADDRESS = 25;
    private final static int THICK_DIVIDER_LINE = 26;
    private final static int SECTION_DIVIDER_LINE = 27;
    private final static int SPACER_DIVIDER_LINE = 28;
    private final static int THIN_DIVIDER_LINE = 29;
    private final static int EXPAND = 30;
    private final static int VERIFICATION_CODE = 31;
    private final static int TOWN_REMIND = 32;
    /**
     * COM_MATCHER is the fallback code for components with no dedicated view. ComponentListBuilder
     * and LayoutUtils keep such a component only if ComponentMatcher.matches accepts it.
     */
    public final static int COM_MATCHER = 33;
    private final static int RICHSELECT = 34;
    private final static int SERVICE_CHECK_BOX = 35;
    private final static int CUN_TAO_SEC_DELIVERY = 36;
    public final static int OVERSEA_FEE_DESC = 37;
    private final static int SESAME_CREDIT_AGREEMENT = 38;
    private final static int PRE_SELL_ADDRESS = 39;
    public final static int FINAL_PAY = 40;
    /**
     * SECTION and ANNOTATION are public aliases for the private BLOCK (11) and LABEL (4) codes. An
     * item group therefore compares equal to SECTION, and a LABEL-type component to ANNOTATION.
     */
    public final static int SECTION = BLOCK;
    public final static int ANNOTATION = LABEL;

    /**
     * Classifies a component in three layers: plain ComponentType values map one to one, BIZ
     * components are split by tag, and SYNTHETIC components by class. Anything else yields
     * COM_MATCHER. For example, a BIZ component tagged COUPON returns 21, and a SpacerDividerStyle
     * returns 28.
     */
    public static int getComponentCode(Component component) {
        ComponentType type = component.getType();
        // The tag is looked up for every component, though only the BIZ branch reads it.
        ComponentTag tag = ComponentTag.getComponentTagByDesc(component.getTag());
        // Inside this switch the case labels name ComponentType and ComponentTag enum constants,
        // while each return yields this class's int constant of the same name. For example, case
        // BRIDGE matches ComponentType.BRIDGE and returns 0.
        switch (type) {
            case BRIDGE:
                return BRIDGE;
            case CASCADE:
                return CASCADE;
            case DATEPICKER:
                return DATEPICKER;
            case INPUT:
                return INPUT;
            case LABEL:
                return LABEL;
            case MULTISELECT:
                return MULTISELECT;
            case SELECT:
                return SELECT;
            case TABLE:
                return TABLE;
            case TOGGLE:
                return TOGGLE;
            case SERVICE_CHECK_BOX:
                return SERVICE_CHECK_BOX;
            case RICHSELECT:
                return RICHSELECT;
            case EXPAND:
                return EXPAND;
            case VERIFICATION_CODE:
                return VERIFICATION_CODE;
            // BIZ components share one type, so the tag decides the code; a tag without its own
            // case becomes COM_MATCHER.
            case BIZ:
                switch (tag) {
                    case ADDRESS:
                        return ADDRESS;
                    case DELIVERY_METHOD:
                        return DELIVERY_METHOD;
                    case INVALID_GROUP:
                        return INVALID_GROUP;
                    case ORDER_INFO:
                        return ORDER_INFO;
                    case ORDER_GROUP:
                        return ORDER_GROUP;
                    case ORDER_PAY:
                        return ORDER_PAY;
                    case QUANTITY:
                        return QUANTITY;
                    case TERMS:
                        return TERMS;
                    case TAX_INFO:
                        return TAX_INFO;
                    case ACTIVITY:
                        return ACTIVITY;
                    case SHIP_DATE_PICKER:
                        return SHIP_DATE_PICKER;
                    case COUPON:
                        return COUPON;
                    case SHOP_PROMOTION_DETAIL:
                        return SHOP_PROMOTION_DETAIL;
                    case INSTALLMENT_TOGGLE:
                        return INSTALLMENT_TOGGLE;
                    case INSTALLMENT_PICKER:
                        return INSTALLMENT_PICKER;
                    case SERVICE_ADDRESS:
                        return SERVICE_ADDRESS;
                    case TOWN_REMIND:
                        return TOWN_REMIND;
                    case CUN_TAO_SEC_DELIVERY:
                        return CUN_TAO_SEC_DELIVERY;
                    case OVERSEA_FEE_DESC:
                        return OVERSEA_FEE_DESC;
                    case SESAME_CREDIT_AGREEMENT:
                        return SESAME_CREDIT_AGREEMENT;
                    case PRE_SELL_ADDRESS:
                        return PRE_SELL_ADDRESS;
                    case FINAL_PAY:
                        return FINAL_PAY;
                    default:
                        return COM_MATCHER;
                }
            // This package's own components set type SYNTHETIC in their constructors, so they are
            // told apart by class here.
            case SYNTHETIC:
                // None of these five classes extends another, so each matches only its own test
                // and the order of the tests does not change the result.
                if (component instanceof ItemGroupComponent) {
                    return BLOCK;
                } else if (component instanceof SectionDividerStyle) {
                    return SECTION_DIVIDER_LINE;
                } else if (component instanceof ThickDividerStyle) {
                    return THICK_DIVIDER_LINE;
                } else if (component instanceof SpacerDividerStyle) {
                    return SPACER_DIVIDER_LINE;
                } else if (component instanceof ThinDividerStyle) {
                    return THIN_DIVIDER_LINE;
                }
            // A SYNTHETIC component that matches none of the classes above, such as a DividerLine,
            // falls through into this default and gets COM_MATCHER. So does any type without a
            // case.
            default:
                return COM_MATCHER;
        }
    }
}
