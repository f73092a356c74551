/*
 * Shows one row per quality content entry, with its description and first image, and on a tap
 * raises a gallery event over the images of every entry. The constructor flattens the entries'
 * image lists into one URL list, maps each URL to its entry's description and to a tip shared by
 * all images, and records where each entry's images begin. A tap sends a tracking call, then
 * builds ShopParams from copies of those collections with the start index of the tapped entry.
 */
package app.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.sdk.event.basic.ShopParamsEvent;
import com.taobao.android.detail.sdk.event.params.ShopParams;
import com.taobao.android.detail.sdk.vmodel.desc.QualityViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualityImageAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<QualityViewModel.QualityContentModel> contentModels;
    private QualityViewModel viewModel;
    /**
     * startIndexes[i] is the offset of entry i's first image in imageUrls; it stays null when
     * there are no entries.
     */
    private int[] startIndexes;
    private List<String> titles;

    /**
     * Holds the URLs of all entries in order. imageDescs and imageTips are keyed by URL, so a URL
     * repeated across entries keeps the last entry's desc.
     */
    private final List<String> imageUrls;
    private final Map<String, String> imageDescs;
    private final Map<String, String> imageTips;

    public QualityImageAdapter(Context context, QualityViewModel viewModel) {
        imageUrls = new ArrayList<>();
        imageDescs = new HashMap<>();
        imageTips = new HashMap<>();

        this.context = context;
        contentModels = viewModel.contents;
        this.viewModel = viewModel;

        if (null == contentModels || contentModels.isEmpty()) {
            return;
        }

        // titles must be set before the loop, because addImages reads it to build the tip.
        titles = viewModel.titles;
        startIndexes = new int[contentModels.size()];
        int count = 0;
        for (int index = 0; index < contentModels.size(); index++) {
            // Running total of earlier images: entries with 2, 0 and 3 images give start indexes
            // 0, 2, 2 and five URLs.
            startIndexes[index] = count;
            QualityViewModel.QualityContentModel model = contentModels.get(index);

            addImages(model);
            count += (model.images == null ? 0 : model.images.size());
        }
    }

    private void addImages(QualityViewModel.QualityContentModel model) {
        if (null == model || null == model.images) {
            return;
        }

        String tip = null;
        if (null != titles && !titles.isEmpty()) {
            // Every image gets the same tip, the titles joined with four spaces; with no titles,
            // no tip entry is stored.
            tip = ListJoiner.join(titles, "    ");
        }
        for (String url : model.images) {
            imageUrls.add(url);
            imageDescs.put(url, model.desc);
            if (!TextUtils.isEmpty(tip)) {
                imageTips.put(url, tip);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.quality_row_image, null);
        return new QualityImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (!(holder instanceof QualityImageHolder)) {
            return ;
        }

        // Rows map one-to-one to content entries, not to the flattened images.
        if (contentModels == null || position >= contentModels.size()) {
            return;
        }

        final QualityViewModel.QualityContentModel model =  contentModels.get(position);
        if (null == model) {
            return;
        }

        QualityImageHolder imageHolder = (QualityImageHolder)holder;
        if (!TextUtils.isEmpty(model.desc)) {
            imageHolder.desc.setText(model.desc);
            imageHolder.desc.setVisibility(View.VISIBLE);
        } else {
            imageHolder.desc.setVisibility(View.GONE);
        }

        // Entries without images show only their description and get no image or click handler
        // here.
        if (null == model.images || model.images.isEmpty()) {
            return ;
        }

        // Only the entry's first image is shown in the row.
        String url = model.images.get(0);
        DetailImageLoader.getInstance(context).loadImage(imageHolder.image, url);

        imageHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionTracker.trackQualityImageClick(context, viewModel.primaryTrackValue, viewModel.secondaryTrackValue);

                ShopParams params = new ShopParams();
                params.enabled = false;
                // New collections are built for the event instead of passing the adapter's own
                // fields.
                params.imageUrls = new ArrayList<>(imageUrls);
                params.originalUrls = new ArrayList<>(imageUrls);
                params.imageDescs = new HashMap<>(imageDescs);
                params.imageTips = new HashMap<>(imageTips);
                // Opens at the tapped entry's first image, e.g. index 2 for the third entry in the
                // 2, 0, 3 case.
                params.startIndex = startIndexes[position];
                params.anchorView = v;

                com.taobao.android.trade.event.f.a(context, new ShopParamsEvent(params));
            }
        });
    }

    @Override
    public int getItemCount() {
        return (contentModels == null) ? 0 : contentModels.size();
    }

    private class QualityImageHolder extends RecyclerView.ViewHolder {
        public AliImageView image;
        public TextView desc;
        public QualityImageHolder(View view) {
            super(view);
            image = (AliImageView) view.findViewById(R.id.image);
            desc = (TextView) view.findViewById(R.id.desc);
        }
    }
}
