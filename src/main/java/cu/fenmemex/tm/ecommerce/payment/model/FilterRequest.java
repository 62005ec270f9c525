/*
 * Builds a request whose only top-level key is filters, holding a FiltersCuadre. That object
 * carries a user, a date range and a list of sources.
 */
package cu.fenmemex.tm.ecommerce.payment.model;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import com.google.gson.annotations.SerializedName;

/**
 * Filtros a utilizar para cuadre.
 */
public class FilterRequest implements ApiMarker {
    @SerializedName("filters")
    public FiltersCuadre filters;

    public FiltersCuadre getFilters() {
        return filters;
    }

    public void setFilters(FiltersCuadre filters) {
        this.filters = filters;
    }

    /**
     * Declared static so it can be created without an enclosing FilterRequest. It is then attached
     * through setFilters.
     */
    public static class FiltersCuadre {
        @SerializedName("create_user")
        public String create_user;
        /**
         * Both dates are plain strings, and no format is checked here, so the caller must supply
         * the format the receiver expects.
         */
        @SerializedName("enddate")
        public String enddate;
        /**
         * Serialized as a JSON array. The getter returns this same array reference, so editing its
         * elements changes the request.
         */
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
