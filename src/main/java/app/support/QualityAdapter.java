/*
 * Shows one row per quality content entry, with its description and first image. The constructor
 * flattens every entry's images into one shared URL list, with description and category maps keyed
 * by URL. It also records where each entry's images start in that list. Tapping a row's image
 * posts a DescShowEvent carrying the whole flattened gallery, opened at that row's first image, so
 * every row browses the same gallery.
 */
package app.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.detail.core.detail.kit.utils.ImageLoaderHelper;
import com.taobao.android.detail.core.event.basic.DescShowEvent;
import com.taobao.android.detail.core.event.params.DescParams;
import com.taobao.android.detail.core.model.viewmodel.desc.QualityViewModel;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.android.trade.event.EventCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 品质生活Adapter
 */
public class QualityAdapter extends RecyclerView.Adapter {
    private Context context;
    private QualityViewModel viewModel;
    private List<QualityViewModel.QualityContentModel> contents;
    private List<String> categories;
    private final List<String> imageUrls = new ArrayList<>();
    private final Map<String, String> imageDescs = new HashMap<>();
    private final Map<String, String> imageCategories = new HashMap<>();
    // index of each content's first image in imageUrls
    private int[] contentOffsets;

    /**
     * Assumes a non-null view model; when contents is null or empty, no offsets are built and the
     * image list stays empty.
     */
    public QualityAdapter(Context context, QualityViewModel viewModel) {
        this.context = context;
        this.contents = viewModel.contents;
        this.viewModel = viewModel;
        if (contents != null && !contents.isEmpty()) {
            // Categories must be set before addContentImages runs, because each image's category
            // label is built from them.
            this.categories = viewModel.categories;
            contentOffsets = new int[contents.size()];
            int offset = 0;
            for (int i = 0; i < contents.size(); i++) {
                // Offsets are running totals of image counts; for example, entries with 2, 0 and 3
                // images get offsets 0, 2 and 2.
                contentOffsets[i] = offset;
                QualityViewModel.QualityContentModel c = contents.get(i);
                addContentImages(c);
                offset += c.images == null ? 0 : c.images.size();
            }
        }
    }

    /**
     * Each image maps to its entry's description and to all categories joined by four spaces.
     * Because the maps are keyed by URL, a repeated URL keeps the last entry's description, yet it
     * still appears twice in the list.
     */
    private void addContentImages(QualityViewModel.QualityContentModel content) {
        if (content != null && content.images != null) {
            String cat = null;
            if (categories != null && !categories.isEmpty()) {
                cat = TextJoiner.join(categories, "    ");
            }
            for (String url : content.images) {
                imageUrls.add(url);
                imageDescs.put(url, content.desc);

                if (!TextUtils.isEmpty(cat)) {
                    imageCategories.put(url, cat);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.quality_module_content_common_item, null);
        QualityViewHolder viewHolder = new QualityViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Skips holders of other types, positions past the data, and null entries.
        if (!(holder instanceof QualityViewHolder)) {
            return;
        }
        if (contents == null || position >= contents.size()) {
            return;
        }
        final QualityViewModel.QualityContentModel viewModel = contents.get(position);
        if (null == viewModel) {
            return;
        }
        QualityViewHolder qualityViewHolder = (QualityViewHolder)holder;
        // Hidden with GONE rather than cleared, so an empty description takes no space in a
        // recycled row.
        if (!TextUtils.isEmpty(viewModel.desc)) {
            qualityViewHolder.desc.setText(viewModel.desc);
            qualityViewHolder.desc.setVisibility(View.VISIBLE);
        } else {
            qualityViewHolder.desc.setVisibility(View.GONE);
        }
        // Only the first image is displayed and made clickable; entries without images get no
        // image load or listener here.
        if (viewModel.images != null && !viewModel.images.isEmpty()) {
            String imgUrl = viewModel.images.get(0);
            ImageLoaderHelper.getInstance(context).loadImage(qualityViewHolder.image, imgUrl);
            qualityViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackHelper.trackClick(context,
                                QualityAdapter.this.viewModel.trackName,QualityAdapter.this.viewModel.trackArgs);
                    DescParams params = new DescParams();
                    params.enableDownload = false;
                    // Copies are passed so the event holds its own collections rather than this
                    // adapter's.
                    params.imageUrls = new ArrayList<>(imageUrls);
                    params.originalUrls = new ArrayList<>(imageUrls);
                    params.descMap = new HashMap<>(imageDescs);
                    params.categoryMap = new HashMap<>(imageCategories);
                    // For an entry whose images begin at index 2 of the flat list, the viewer
                    // opens at index 2.
                    params.index = contentOffsets[position];
                    params.anchorView = v;
                    EventCenter.post(context,new DescShowEvent(params));
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        return contents == null ? 0 : contents.size();
    }

    private class QualityViewHolder extends RecyclerView.ViewHolder {
        public DetailImageView image;
        public TextView desc;

        public QualityViewHolder(View itemView) {
            super(itemView);
            image = (DetailImageView)itemView.findViewById(R.id.detail_item_quality_iv);
            desc = (TextView)itemView.findViewById(R.id.detail_item_quality_desc_tv);
        }
    }
}
