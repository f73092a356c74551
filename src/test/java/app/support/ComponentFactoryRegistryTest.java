/*
 * Checks ViewModelBuilder.buildViewModels with the container adapter from the detail settings. It
 * should build one view model for each Ultron component of a known type, using the page DataNode,
 * and build none for a component of an unknown type.
 */
package app.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.android.detail.core.model.viewmodel.desc.SingleImageViewModel;
import com.taobao.android.detail.datasdk.model.datamodel.node.DataNode;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.detail.datasdk.model.viewmodel.main.PriceViewModel;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ComponentFactoryRegistryTest {

    /** The detail popup's container adapter builds each Ultron component's model from the page data; an unknown type gives none. */
    @Test
    public void containerAdapterBuildsTheModulesOfKnownTypes() {
        // Three components: a price component, a desc_single_image component with an imageUrl
        // field, and no_such_module, which is expected to produce no model.
        JSONArray nodes = JSON.parseArray("[{id:'1',tag:'price',type:'price'},"
                + "{id:'2',tag:'pic',type:'desc_single_image',fields:{imageUrl:'https://img.example/1.jpg'}},"
                + "{id:'3',tag:'x',type:'no_such_module'}]");
        List<IDMComponent> components = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            components.add(new DMComponent(nodes.getJSONObject(i), null));
        }
        // The page data that the price model takes its priceText from.
        DataNode page = new DataNode(JSON.parseObject("{price:{price:{priceText:'99.00'}}}"));

        List<MainViewModel2> models = ViewModelBuilder.buildViewModels(
                DetailEnvironment.getInstance(RuntimeEnvironment.getApplication()).getSettings().getContainerAdapter(),
                null, components, page);

        // Two models come back in component order with the unknown type dropped. The price model
        // comes first with priceText 99.00, then the image model with the component's imageUrl.
        assertEquals(2, models.size());
        assertEquals("99.00", ((PriceViewModel) models.get(0)).priceText);
        assertEquals("https://img.example/1.jpg", ((SingleImageViewModel) models.get(1)).imageUrl);
    }
}
