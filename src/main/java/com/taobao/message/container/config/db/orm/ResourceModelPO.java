/*
 * Row object for the resource-config table, which ResourceModelPODao maps column by column.
 */
package com.taobao.message.container.config.db.orm;

/**
 * A stored resource config: its scenes, address or JSON, identity, version, expiry and the scene's ext as JSON.
 */
public class ResourceModelPO {
    /**
     * The row id is null until the row is inserted, when the DAO writes the generated key back.
     */
    private Long id;
    /**
     * dScene and aScene together identify a row: the table replaces an existing row that has the
     * same pair.
     */
    private String dScene;
    private String aScene;
    private String resAddress;
    private String resJson;
    private String identity;
    /**
     * version and expireTime are stored in NOT NULL columns, so they are primitives and default to
     * 0.
     */
    private int version;
    private long expireTime;
    private String ext;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getDScene() { return dScene; }
    public void setDScene(String dScene) { this.dScene = dScene; }
    public String getAScene() { return aScene; }
    public void setAScene(String aScene) { this.aScene = aScene; }
    public String getResAddress() { return resAddress; }
    public void setResAddress(String resAddress) { this.resAddress = resAddress; }
    public String getResJson() { return resJson; }
    public void setResJson(String resJson) { this.resJson = resJson; }
    public String getIdentity() { return identity; }
    public void setIdentity(String identity) { this.identity = identity; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
}
