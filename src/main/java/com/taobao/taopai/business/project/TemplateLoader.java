/*
 * Loads an AnimationTemplate from JSON, either in the app's assets or at an absolute file path.
 * The JSON is parsed into a DrawingDocumentElement with the session parser config. Each top-level
 * element's coordinates can then be re-stored through setUnitFloatProperty before the document is
 * wrapped together with its path.
 */
package com.taobao.taopai.business.project;

import android.content.res.AssetManager;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import app.support.AssetReader2;
import app.support.JsonSpacing;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.taobao.taopai.business.session.SessionFactory;
import com.taobao.taopai.business.template.AnimationTemplate;
import com.taobao.tixel.content.drawing.DrawingDocumentElement;
import com.taobao.tixel.content.drawing.DrawingElement;
import com.taobao.tixel.content.drawing.LineElement;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.io.TextFiles;

import java.io.File;

public class TemplateLoader {
    private final AssetManager assets;

    public TemplateLoader(AssetManager assets) {
        this.assets = assets;
    }

    public AnimationTemplate loadTemplate(String asset) throws Exception {
        // Example: asset intro reads taopai/template/intro.json from the assets, because the path
        // is relative, and normalizes the coordinates.
        final String path = "taopai/template/" + asset + ".json";
        return loadTemplate(assets, path, null, true);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static AnimationTemplate loadTemplate(AssetManager assets, String path, @Nullable String subPath, boolean rewriteAssetPath)
        throws Exception {
        File templatePath = new File(path);
        String json;
        // Only absolute paths go to the file system; any relative path is read as an asset.
        if (templatePath.isAbsolute()) {
            if (templatePath.isDirectory()) {
                if (!TextUtils.isEmpty(subPath)) {
                    // A non-empty subPath is joined only when the absolute path names a directory;
                    // for a plain file it is ignored.
                    templatePath = new File(templatePath, subPath);
                }
            }

            json = TextFiles.readText(templatePath);
        } else {
            json = AssetReader2.readText(assets, path);
        }

        // The template keeps the path as passed in, not the file resolved with subPath.
        return parseTemplate(path, json, rewriteAssetPath);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static AnimationTemplate parseTemplate(String path, String json, boolean fixUnit)
        throws Exception {
        json = JsonSpacing.fixJsonSpacing(json);

        final ParserConfig parserConfig = SessionFactory.createParserConfig();
        final Feature[] features = new Feature[0];

        final DrawingDocumentElement document = JSON.parseObject(json, DrawingDocumentElement.class, parserConfig, JSON.DEFAULT_PARSER_FEATURE, features);

        // The flag touches only the document's direct children and their masks, and nested nodes
        // stay as parsed. Every child is cast to DrawingElement, so any other node type throws
        // ClassCastException.
        if (fixUnit) {
            for (Node2 d : document.getChildNodes()) {
                final DrawingElement element = (DrawingElement)d;
                normalizeElement(element);
                if (element.getMask() != null) {
                    normalizeElement(element.getMask());
                }
            }
        }

        return new AnimationTemplate(path, document);
    }

    static private void normalizeElement(DrawingElement element) {
        // Writes each coordinate back under the property and unit codes given here; line elements
        // also get their end point.
        element.setUnitFloatProperty(6, element.getX(), 4);
        element.setUnitFloatProperty(7, element.getY(), 5);

        if (element instanceof LineElement) {
            final LineElement sprite = (LineElement)element;
            element.setUnitFloatProperty(17, sprite.getToX(), 4);
            element.setUnitFloatProperty(18, sprite.getToY(), 5);
        }
    }
}
