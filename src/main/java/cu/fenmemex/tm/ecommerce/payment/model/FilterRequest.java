package cu.fenmemex.tm.ecommerce.payment.model;

import cu.fenmemex.tm.ecommerce.core.remote.request.BaseRequest;

import y6.c_2;

/**
 * Filtros a utilizar para cuadre.
 */
public class FilterRequest implements BaseRequest {
    /**
     * filters stays null until set. Nothing here creates an empty FiltersCuadre by default.
     */
    @c_2("filters")
    public FiltersCuadre filters;

    public FiltersCuadre getFilters() {
        return filters;
    }

    public void setFilters(FiltersCuadre filters) {
        this.filters = filters;
    }

    /**
     * A static nested class, so it can be built without an enclosing FilterRequest.
     */
    public static class FiltersCuadre {
        @c_2("create_user")
        public String create_user;
        /**
         * The dates are plain Strings. Neither their format nor startdate preceding enddate is
         * checked.
         */
        @c_2("enddate")
        public String enddate;
        @c_2("source")
        public String[] source;
        @c_2("startdate")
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

        /**
         * Stores the caller's array without copying it, so later edits to that array are seen
         * here.
         */
        public void setSource(String[] source) {
            this.source = source;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }
    }
}
