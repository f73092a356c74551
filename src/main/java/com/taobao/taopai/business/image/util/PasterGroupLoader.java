/*
 * Builds the list of sticker groups by one of two routes, fixed per instance by the
 * imageStickerNewRequest config (default true). The request route fetches material categories,
 * then sends one data request per category and turns each answer into a PasterGroup. The mapping
 * route loads a mapping file, picks groups by id, downloads each group's JSON and parses the
 * results back in list order. Both routes report through PasterGroupCallback.onLoaded.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.util.AppInfoUtil;
import com.taobao.taopai.business.util.DeviceUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.support.Logger5;

public class PasterGroupLoader
{
    private Context context;

    private StickerMappingLoader mappingLoader;

    /**
     * Reset when a category list arrives, then compared with that list's size to tell when the
     * last category answer is in.
     */
    private int loadedCount;

    private TaopaiParams params;

    private boolean useNewRequest = true;

    public PasterGroupLoader(Context context, TaopaiParams params)
    {
        this.context = context;
        this.params = params;

        useNewRequest = DeviceUtil.getBooleanConfig("imageStickerNewRequest", true);

        // mappingLoader exists only on the mapping route and stays null otherwise.
        if (!useNewRequest)
        {
            mappingLoader = new StickerMappingLoader(context);
        }
    }

    public void load(final List<String> ids, @NonNull final PasterGroupCallback callback)
    {
        if (useNewRequest)
        {
            DataService.newInstance().getMaterialTypes(
                    5,
                    null,
                    params.getProductTemplateId(),
                    AppInfoUtil.getAppInfo(context))
                    .subscribe(
                            (list, e) -> onMaterialTypesLoaded(callback, list, e));
        }
        else
        {
            mappingLoader.load(new StickerMappingLoader.MappingCallback()
            {
                @Override
                public void onMappingLoaded(StickerMappingLoader.Mapping mapping)
                {
                    // A failed download or an unreadable mapping file arrives as null.
                    if (mapping == null || mapping.mapping == null)
                    {
                        callback.onLoaded(new ArrayList<>());
                        return;
                    }

                    // filterItems sets the url order, and that is the order the sorter later
                    // restores.
                    List<StickerMappingLoader.MappingItem> mappingItems = filterItems(ids, mapping.mapping);

                    List<String> urls = new ArrayList<>();

                    for (StickerMappingLoader.MappingItem item : mappingItems)
                    {
                        urls.add(item.url);
                    }

                    // If no item was picked, no content ever arrives and onSorted never runs.
                    IndexedResultSorter sorter = new IndexedResultSorter(urls, new IndexedResultSorter.ListCallback()
                    {
                        @Override
                        public void onSorted(List<String> contents)
                        {
                            List<PasterGroup> groups = new ArrayList<>();

                            // A parse failure ends the loop, so groups parsed before it are still
                            // delivered and later ones are dropped. For example, a failure on the
                            // third of five gives two groups.
                            try
                            {
                                for (String content : contents)
                                {
                                    PasterGroup pasterGroup = JSON.parseObject(content, PasterGroup.class);
                                    groups.add(pasterGroup);
                                }
                            }
                            catch (Exception e)
                            {
                                Logger5.errorWithCause("PasterGroupLoader", "Parse photo sticker error: ", e);
                            }

                            callback.onLoaded(groups);
                        }
                    });

                    // If the gbk lookup throws, charset stays null and is passed on unchanged.
                    Charset charset = null;

                    try
                    {
                        charset = Charset.forName("gbk");
                    }
                    catch (Throwable t)
                    {
                        Logger5.errorWithCause("PasterGroupLoader", "gbk charset not supported", t);
                    }

                    for (String url : urls)
                    {
                        // Each url gets its own loader on the application context, and all results
                        // come back through the shared sorter.
                        new UrlContentLoader(context.getApplicationContext()).load(url, charset, sorter);
                    }
                }
            });
        }
    }

    private void onMaterialTypesLoaded(final PasterGroupCallback callback, List<MaterialType> list, Throwable throwable) throws Exception
    {
        // A null or empty list gives an empty result at once. This also covers any error that
        // brings no list, and the throwable is never read.
        if (list == null || list.isEmpty())
        {
            callback.onLoaded(new ArrayList<>());
            return;
        }

        if (list != null)
        {
            loadedCount = 0;

            // Insertion order fixes the output order. A placeholder is put for each type before
            // its request, and a later put for the same key keeps that position, so groups come
            // out in category order whatever order the answers arrive in.
            final Map<MaterialType, PasterGroup> map = new LinkedHashMap<>(6);

            for (final MaterialType type : list)
            {
                map.put(type, new PasterGroup());

                DataService.newInstance().getMaterialDatas(
                        null, 1, 200,
                        5,
                        this.params.getProductTemplateId(),
                        type.categoryId,
                        AppInfoUtil.getAppInfo(this.context))
                        .subscribe((data, e2) -> onMaterialDataLoaded(type, map, list, callback, data, e2));
            }
        }
    }

    /**
     * Counts every category response. A category that delivers no data or items is left out of the
     * delivered groups.
     */
    private void onMaterialDataLoaded(MaterialType type, Map<MaterialType, PasterGroup> map, List<MaterialType> list, PasterGroupCallback callback, PasterData data, Throwable throwable) throws Exception
    {
        if (data != null && data.items != null)
        {
            List<Paster> pasters = new ArrayList<>();

            for (PasterItemBean pasterItem : data.items)
            {
                Paster paster = new Paster();
                // The cover url becomes the image and the zip url becomes the resource.
                paster.setImgUrl(pasterItem.coverUrl);
                paster.setResourceUrl(pasterItem.zipUrl);

                pasters.add(paster);
            }

            PasterGroup group = new PasterGroup();
            group.setName(type.name);
            group.setList(pasters);

            map.put(type, group);
        }
        else
        {
            // Removing the placeholder leaves the category out. For example, if the second of
            // three categories fails, the first and third are delivered.
            map.remove(type);
        }

        loadedCount++;

        // Fires on the answer that brings the count up to the category count, whichever category
        // that is.
        if (loadedCount == list.size())
        {
            callback.onLoaded(new ArrayList<>(map.values()));
        }
    }

    /**
     * 从所有贴纸组中，选出位于ID列表中的贴纸组
     * 如果未设定或者无法找到，则使用default和hot
     *
     * @param ids      指定的ID列表
     * @param mappings 所有的映射条目
     */
    private List<StickerMappingLoader.MappingItem> filterItems(List<String> ids, List<StickerMappingLoader.MappingItem> mappings)
    {
        List<StickerMappingLoader.MappingItem> items = new ArrayList<>();

        // 依照ID列表中的详情，将映射条目对应添加进来
        if (!CollectionUtil2.isEmpty(ids))
        {
            // Results follow the id order, not the mapping order, and only the first matching item
            // per id is taken. For example, ids [A, b] against items [b, x, a] give [a, b]. An id
            // that matches nothing adds nothing.
            for (String id : ids)
            {
                for (StickerMappingLoader.MappingItem item : mappings)
                {
                    if (id.equalsIgnoreCase(item.id))
                    {
                        items.add(item);
                        break;
                    }
                }
            }
        }

        // 如果ID列表中的详情没有被找到，则默认显示default和热门组
        if (CollectionUtil2.isEmpty(items))
        {
            // The fallback keeps mapping order and takes every item whose id is default or hot,
            // ignoring case. If neither is present, the result is empty.
            for (StickerMappingLoader.MappingItem item : mappings)
            {
                if ("default".equalsIgnoreCase(item.id))
                {
                    items.add(item);
                }
                else if ("hot".equalsIgnoreCase(item.id))
                {
                    items.add(item);
                }
            }
        }

        return items;
    }

    /**
     * On the mapping route this is called on the main thread, because the mapping and content
     * callbacks are posted there.
     */
    public interface PasterGroupCallback
    {
        void onLoaded(List<PasterGroup> list);
    }
}
