package app.support;

import android.app.Activity;

import com.taobao.android.detail.kit.view.holder.desc.BaseDescHolder;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35002;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35003;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35004;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35007;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35008;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35009;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35010;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35011;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35012;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35013;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35016;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35017;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35018;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35019;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35020;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35021;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35022;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35023;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35024;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35026;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35028;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35029;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35031;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35032;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35033;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35034;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35035;
import com.taobao.android.detail.kit.view.holder.desc.DescHolder35037;
import com.taobao.android.detail.kit.view.holder.desc.DescLayoutHolder;
import com.taobao.android.detail.kit.view.holder.desc.ProductInfoViewHolder;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;

/**
 * Maps each description view model type code to a newly built holder. Each call creates a new
 * instance, and holders are never shared between models.
 */
public class DescViewFactoryImpl implements DescViewFactory {

    @Override
    public BaseDescHolder<? extends BaseViewModel> create(Activity activity, BaseViewModel viewModel) {

        // This stays null for any code without a case, so callers must handle a null result.
        BaseDescHolder<? extends BaseViewModel> viewHolder = null;

        // the holder is chosen by the view model's type code
        switch (viewModel.getViewModelType()) {

            case 35002:
                viewHolder = new DescHolder35002(activity);
                break;
            case 35003:
                viewHolder = new DescHolder35003(activity);
                break;
            case 35004:
                viewHolder = new DescHolder35004(activity);
                break;
            case 35007:
                viewHolder = new DescHolder35007(activity);
                break;
            case 35008:
                viewHolder = new DescHolder35008(activity);
                break;
            case 35009:
                viewHolder = new DescHolder35009(activity);
                break;
            case 35010:
                viewHolder = new DescHolder35010(activity);
                break;
            case 35011:
                viewHolder = new DescHolder35011(activity);
                break;
            case 35012:
                viewHolder = new DescHolder35012(activity);
                break;
            case 35013:
                viewHolder = new DescHolder35013(activity);
                break;
            // Code 35014 maps to DescLayoutHolder rather than a numbered class.
            case 35014:
                viewHolder = new DescLayoutHolder(activity);
                break;
            // Code 35015 maps to ProductInfoViewHolder rather than a numbered class.
            case 35015:
                viewHolder = new ProductInfoViewHolder(activity);
                break;
            case 35016:
                viewHolder = new DescHolder35016(activity);
                break;
            case 35017:
                viewHolder = new DescHolder35017(activity);
                break;
            case 35018:
                viewHolder = new DescHolder35018(activity);
                break;
            case 35019:
                viewHolder = new DescHolder35019(activity);
                break;
            case 35020:
                viewHolder = new DescHolder35020(activity);
                break;
            case 35021:
                viewHolder = new DescHolder35021(activity);
                break;
            case 35022:
                viewHolder = new DescHolder35022(activity);
                break;
            case 35023:
                viewHolder = new DescHolder35023(activity);
                break;
            case 35024:
                viewHolder = new DescHolder35024(activity);
                break;
            case 35026:
                viewHolder = new DescHolder35026(activity);
                break;
            case 35028:
                viewHolder = new DescHolder35028(activity);
                break;
            case 35029:
                viewHolder = new DescHolder35029(activity);
                break;
            case 35031:
                viewHolder = new DescHolder35031(activity);
                break;
            case 35032:
                viewHolder = new DescHolder35032(activity);
                break;
            case 35033:
                viewHolder = new DescHolder35033(activity);
                break;
            case 35034:
                viewHolder = new DescHolder35034(activity);
                break;
            case 35035:
                viewHolder = new DescHolder35035(activity);
                break;
            case 35037:
                viewHolder = new DescHolder35037(activity);
                break;
            // Codes without a case, such as 35005, 35025 or 35036, end here and produce no holder.
            default :
                break;
        }
        // The result is null for unknown codes and a new holder otherwise.
        return viewHolder;
    }
}
