/*
 * Holds a component's title, code, subtitle, link and string extras, filled through a chained
 * Builder.
 */
package app.support;

import java.util.Map;

public class ComponentParams {

    public String title;

    public int code;

    public String subtitle;

    public Map<String,String> extras;

    public String link;

    /**
     * Copies the builder's current values; the extras map is stored as the same reference, not
     * copied.
     */
    private ComponentParams(Builder builder){
        this.title = builder.title;
        this.code = builder.code;
        this.subtitle = builder.subtitle;
        this.extras = builder.extras;
        this.link = builder.link;
    }

    /**
     * Setters return the builder so calls chain; unset fields stay null, and code stays 0.
     */
    public static class Builder{

        String title;

        int code;

        String subtitle;

        Map<String,String> extras;

        String link;

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setCode(int code){
            this.code = code;
            return this;
        }

        public Builder setSubtitle(String subtitle){
            this.subtitle = subtitle;
            return this;
        }

        public Builder setLink(String link){
            this.link = link;
            return this;
        }

        public Builder setExtras(Map<String, String> extras){
            this.extras = extras;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can produce several snapshots as its
         * values change.
         */
        public ComponentParams build(){
            return new ComponentParams(this);
        }


    }

}
