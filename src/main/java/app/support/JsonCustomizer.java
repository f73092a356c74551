/*
 * Customizer base type whose subclasses also provide their configuration as a JSON object.
 */
package app.support;

import com.taobao.taopai.custom.api.TaopaiCustomizer;

import org.json.JSONObject;

public abstract class JsonCustomizer extends TaopaiCustomizer implements JsonConfigurable {
    public abstract JSONObject getConfigJson();
}
