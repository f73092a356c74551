/*
 * Reads sticker and filter content from a directory with fastjson. loadDocument probes fixed file
 * names to pick a document type. loadSticker parses a sticker manifest and resolves its image and
 * sprite-sheet paths against the same directory. collectImageFiles later reads back the image
 * files that loadSticker stored on each sub-resource.
 */
package com.taobao.tixel.api.content;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.beautyfilter.FilterObject;
import com.taobao.taopai.business.beautysticker.json.SpriteSheet1;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.beautysticker.json.StickerSubRes1;
import com.taobao.taopai.stage.content.ActionCodes;
import com.taobao.tixel.io.TextFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContentLoader {

    @Nullable
    public static StickerDocument1 loadDocument(File directory) throws Exception {
        final File jsonFile = new File(directory, "config.json");
        // config.json is checked before project.json, so a directory holding both yields a
        // FilterObject; with neither present, the result is null.
        if (jsonFile.exists()) {
            return JSON.parseObject(TextFiles.readText(jsonFile), FilterObject.class);
        }

        final File projectFile = new File(directory, "project.json");
        if (projectFile.exists()) {
            return JSON.parseObject(TextFiles.readText(projectFile), MaiMaterial.class);
        }
        return null;
    }

    @Nullable
    public static List<File> collectImageFiles(@Nullable StickerDocument1 sticker) {
        // A null sticker also fails this instanceof test and yields null.
        if (!(sticker instanceof StickerRes1))
        {
            return null;
        }
        final StickerRes1 stickerRes = (StickerRes1)sticker;
        if (stickerRes.res == null) {
            return null;
        }
        final List<File> imageFiles = new ArrayList<>();
        for (StickerSubRes1 subRes : stickerRes.res) {
            // imagePathList is filled by loadSticker; sub-resources without images add nothing, so
            // the result can be an empty list rather than null.
            if (subRes.imagePathList != null && subRes.imagePathList.length > 0) {
                for (File resource : subRes.imagePathList) {
                    imageFiles.add(resource);
                }
            }
        }
        return imageFiles;
    }


    @NonNull
    public static StickerDocument1 loadSticker(File aDirectory) throws Exception {
        final File jsonFile = new File(aDirectory, "sticker.json");
        final StickerRes1 json = JSON.parseObject(TextFiles.readText(jsonFile), StickerRes1.class);

        json.dir = aDirectory;

        // Sorting happens before paths are resolved, so res, and the image order seen by
        // collectImageFiles, run by ascending tier; Arrays.sort on objects is stable, so equal
        // tiers keep their file order.
        sortByTier(json.res);
        for (final StickerSubRes1 subRes : json.res) {
            final List<File> imagePathList = new ArrayList<>();
            for (String item : subRes.dataList) {
                // Only entries that ActionCodes accepts as image paths are kept, each resolved
                // relative to the sticker directory.
                if (ActionCodes.isImagePath(item)) {
                    imagePathList.add(new File(aDirectory, item));
                }
            }
            subRes.imagePathList = imagePathList.toArray(new File[0]);

            final List<File> spriteSheetPath = new ArrayList<>();
            final List<SpriteSheet1> spriteSheetList = new ArrayList<>();
            for (String item : subRes.indexList) {
                if (ActionCodes.isIndexPath(item)) {
                    final File file = new File(aDirectory, item);
                    spriteSheetPath.add(file);
                    // Each index file is read and parsed here, so a missing or malformed one
                    // throws out of loadSticker; the path and the parsed sheet are added together,
                    // which keeps the two arrays below parallel.
                    final SpriteSheet1 spriteSheet = JSON.parseObject(TextFiles.readText(file), SpriteSheet1.class);
                    spriteSheetList.add(spriteSheet);
                }
            }
            subRes.spriteSheetList = spriteSheetList.toArray(new SpriteSheet1[0]);
            subRes.spriteSheetPathList = spriteSheetPath.toArray(new File[0]);
        }
        return json;
    }

    private static int compareTiers(StickerSubRes1 first, StickerSubRes1 second)
    {
        // Tiers 1 and 3 give -2, which places first ahead of second.
        return first.tier - second.tier;
    }

    private static void sortByTier(StickerSubRes1[] res)
    {
        Arrays.sort(res, (first, second) -> compareTiers(first, second));
    }
}
