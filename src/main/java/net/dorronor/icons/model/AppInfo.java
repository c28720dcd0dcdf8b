package net.dorronor.icons.model;

import com.google.a.a.d.h;
import com.google.a.a.f.k;
import com.google.a.a.f.m;

/**
 * Chainable holder for one app record. Every setter returns this, so calls can be chained, for
 * example new AppInfo().setId(1L).setStatus(s).
 */
public final class AppInfo extends com.google.a.a.d.b {

    @m
    private String activityName;

    @m
    private String applicationName;

    @m
    private String category;

    @m
    private Integer counter;

    @m
    private String drawableName;

    @h
    @m
    private Long id;

    @m
    private String packageName;

    @m
    private String status;

    @m
    private String type;

    public String getActivityName() {
        return this.activityName;
    }

    public AppInfo setActivityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    public String getApplicationName() {
        return this.applicationName;
    }

    public AppInfo setApplicationName(String applicationName) {
        this.applicationName = applicationName;
        return this;
    }

    public String getCategory() {
        return this.category;
    }

    public AppInfo setCategory(String category) {
        this.category = category;
        return this;
    }

    public Integer getCounter() {
        return this.counter;
    }

    public AppInfo setCounter(Integer counter) {
        this.counter = counter;
        return this;
    }

    public String getDrawableName() {
        return this.drawableName;
    }

    public AppInfo setDrawableName(String drawableName) {
        this.drawableName = drawableName;
        return this;
    }

    public Long getId() {
        return this.id;
    }

    public AppInfo setId(Long id) {
        this.id = id;
        return this;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public AppInfo setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getStatus() {
        return this.status;
    }

    public AppInfo setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getType() {
        return this.type;
    }

    public AppInfo setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Sets a field by its name. The result is cast back to AppInfo so a chain keeps this type.
     */
    public AppInfo set(String fieldName, Object value) {
        return (AppInfo) super.b(fieldName, value);
    }

    /**
     * Casts the superclass copy back to AppInfo so callers need no cast.
     */
    @Override
    public AppInfo clone() {
        return (AppInfo) super.b();
    }

    /**
     * These four overrides send the inherited set and copy methods through set and clone.
     * Whichever name a caller uses, the result is an AppInfo.
     */
    @Override
    public k c(String str, Object obj) {
        return set(str, obj);
    }

    @Override
    public com.google.a.a.d.b b(String str, Object obj) {
        return set(str, obj);
    }

    @Override
    public k c() {
        return clone();
    }

    @Override
    public com.google.a.a.d.b b() {
        return clone();
    }
}
