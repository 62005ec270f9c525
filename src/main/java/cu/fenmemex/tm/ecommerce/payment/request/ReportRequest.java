/*
 * Request body that wraps a filter object under the JSON key filters. The nested FiltersCuadre
 * holds the creating user, a start and end date and a list of sources. Each is written by Gson
 * under the key given in its annotation. Nothing is filled in by default, so every field stays
 * null until its setter is called.
 */
package cu.fenmemex.tm.ecommerce.payment.request;

import com.google.gson.annotations.SerializedName;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

public class ReportRequest implements ApiMarker {

    @SerializedName("filters")
    public FiltersCuadre filters;

    public FiltersCuadre getFilters() {
        return filters;
    }

    public void setFilters(FiltersCuadre filters) {
        this.filters = filters;
    }

    /**
     * Static nested class, so it can be built on its own with new and then passed to setFilters.
     * The dates are plain strings, sent exactly as set.
     */
    public static class FiltersCuadre {
        @SerializedName("create_user")
        public String create_user;
        @SerializedName("enddate")
        public String enddate;
        @SerializedName("source")
        public String[] source;
        @SerializedName("startdate")
        public String startdate;

        public String getCreate_user() {
            return create_user;
        }

        public String getEnddate() {
            return enddate;
        }

        public String[] getSource() {
            return source;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setCreate_user(String create_user) {
            this.create_user = create_user;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public void setSource(String[] source) {
            this.source = source;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }
    }
}
