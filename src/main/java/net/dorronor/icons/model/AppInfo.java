/*
 * Carries one app's record as a JSON object for the Google HTTP client's JSON layer. Each @Key
 * field is read from and written to the JSON key of the same name, and GenericJson keeps any key
 * without a matching field as an unknown entry. Every setter returns the same instance, so a
 * record can be filled in one chained expression.
 */
package net.dorronor.icons.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

public final class AppInfo extends GenericJson {

    @Key
    private String activityName;

    @Key
    private String applicationName;

    @Key
    private String category;

    /**
     * Boxed types such as this Integer stay null when the key is absent from the JSON, so callers
     * must check for null before unboxing.
     */
    @Key
    private Integer counter;

    @Key
    private String drawableName;

    @JsonString
    @Key
    private Long id;

    @Key
    private String packageName;

    @Key
    private String status;

    @Key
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

    public AppInfo set(String fieldName, Object value) {
        return (AppInfo) super.set(fieldName, value);
    }

    @Override
    public AppInfo clone() {
        return (AppInfo) super.clone();
    }
}
