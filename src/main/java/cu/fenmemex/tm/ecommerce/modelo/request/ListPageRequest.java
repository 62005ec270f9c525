/*
 * Builds the body of a paged listing request: plain paging and sort fields plus a nested Filters
 * object that the constructor fills with empty values. Callers change settings through the setters
 * or the public fields, and Gson writes each field under its @SerializedName key. The paging
 * fields are independent numbers; nothing here computes one from another, checks ranges, or
 * validates sortBy and the filter strings.
 */
package cu.fenmemex.tm.ecommerce.modelo.request;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import com.google.gson.annotations.SerializedName;

/**
 * Paging, sort and filter settings for a listing request. A new instance asks for page 1 with 8
 * rows, starting at row 0, sorted by created_at in descending order.
 */
public class ListPageRequest implements ApiMarker {

    /**
     * Field initialisers run before the constructor body, so these defaults hold in every instance
     * built with new.
     */
    @SerializedName("startRow")
    public int startRow = 0;
    /**
     * Sent as given, with no list of allowed column names checked here.
     */
    @SerializedName("sortBy")
    public String sortBy = "created_at";
    @SerializedName("descending")
    public boolean descending = true;
    /**
     * page and startRow are not linked: after setPage(3), startRow is still 0 unless the caller
     * sets it as well.
     */
    @SerializedName("page")
    public int page = 1;
    @SerializedName("rowsPerPage")
    public int rowsPerPage = 8;
    /**
     * rowsNumber starts equal to rowsPerPage, but setting one never changes the other.
     */
    @SerializedName("rowsNumber")
    public int rowsNumber = 8;
    @SerializedName("filters")
    public Filters filters;

    /**
     * Every filter starts as an empty string or an empty array, so a new request carries no null
     * filter values.
     */
    public ListPageRequest () {
        // Created from inside the instance, so the new Filters is bound to this request without
        // the outer.new syntax.
        this.filters = new Filters();
        this.filters.currency = new String[0];
        // With Gson's default settings a null field is left out of the JSON while an empty string
        // is written, so these defaults make every filter key appear with an empty value.
        this.filters.banck_code = "";
        // Dates are plain strings, and no format or start-before-end order is enforced.
        this.filters.startdate = "";
        this.filters.enddate = "";
        this.filters.external_code = "";
        this.filters.payment_code = "";
        // Array filters start empty rather than null. Readers can loop over them without a null
        // check, but only until a setter stores null.
        this.filters.source = new String[0];
        this.filters.status = new String[0];
        this.filters.tm_code = "";
        this.filters.refund_code = "";
        this.filters.reference_refund = "";
        this.filters.tm_reference_refund = "";
        this.filters.create_user = "";
    }


    /**
     * Returns the live Filters object, so changes made through it show up in this request.
     */
    public Filters getFilters() {
        return filters;
    }

    public int getPage() {
        return page;
    }

    public int getRowsNumber() {
        return rowsNumber;
    }

    public int getRowsPerPage() {
        return rowsPerPage;
    }

    public String getSortBy() {
        return sortBy;
    }

    public int getStartRow() {
        return startRow;
    }

    public boolean isDescending() {
        return descending;
    }

    /**
     * Flipping descending leaves sortBy as it was; the two are set separately.
     */
    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    /**
     * Replaces the whole filter set, null included, so the empty defaults from the constructor are
     * lost.
     */
    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    /**
     * Any int is stored, including zero or negative pages.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setRowsNumber(int rowsNumber) {
        this.rowsNumber = rowsNumber;
    }

    /**
     * Zero or negative values are stored as given.
     */
    public void setRowsPerPage(int rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    /**
     * This is an inner class, not a static one, so each instance needs an enclosing ListPageRequest;
     * outside code must create it as outer.new Filters(). A Filters built that way gets none of
     * the constructor's defaults, and all its fields stay null until set.
     */
    public class Filters {
        /**
         * Written by Gson as a JSON array; an empty array gives [] while null is left out under
         * default settings.
         */
        @SerializedName("currency")
        public String[] currency;
        /**
         * The JSON key uses the same spelling as the field.
         */
        @SerializedName("banck_code")
        public String banck_code;
        @SerializedName("startdate")
        public String startdate;
        @SerializedName("enddate")
        public String enddate;
        @SerializedName("external_code")
        public String external_code;
        @SerializedName("payment_code")
        public String payment_code;
        @SerializedName("source")
        public String[] source;
        @SerializedName("status")
        public String[] status;
        @SerializedName("tm_code")
        public String tm_code;
        @SerializedName("refund_code")
        public String refund_code;
        @SerializedName("reference_refund")
        public String reference_refund;
        @SerializedName("tm_reference_refund")
        public String tm_reference_refund;
        @SerializedName("create_user")
        public String create_user;

        public String getBanck_code() {
            return banck_code;
        }

        public String getCreate_user() {
            return create_user;
        }

        /**
         * Returns the stored array itself, so changing its elements changes this filter.
         */
        public String[] getCurrency() {
            return currency;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getExternal_code() {
            return external_code;
        }

        public String getPayment_code() {
            return payment_code;
        }

        public String getReference_refund() {
            return reference_refund;
        }

        public String getRefund_code() {
            return refund_code;
        }

        public String[] getSource() {
            return source;
        }

        public String getStartdate() {
            return startdate;
        }

        public String[] getStatus() {
            return status;
        }

        public String getTm_code() {
            return tm_code;
        }

        public String getTm_reference_refund() {
            return tm_reference_refund;
        }

        public void setBanck_code(String banck_code) {
            this.banck_code = banck_code;
        }

        public void setCreate_user(String create_user) {
            this.create_user = create_user;
        }

        /**
         * Stores the caller's array itself, so later edits to it by the caller also change this
         * filter.
         */
        public void setCurrency(String[] currency) {
            this.currency = currency;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public void setExternal_code(String external_code) {
            this.external_code = external_code;
        }

        public void setPayment_code(String payment_code) {
            this.payment_code = payment_code;
        }

        public void setReference_refund(String reference_refund) {
            this.reference_refund = reference_refund;
        }

        public void setRefund_code(String refund_code) {
            this.refund_code = refund_code;
        }

        /**
         * Like setCurrency, this stores the array by reference and accepts null.
         */
        public void setSource(String[] source) {
            this.source = source;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public void setStatus(String[] status) {
            this.status = status;
        }

        public void setTm_code(String tm_code) {
            this.tm_code = tm_code;
        }

        public void setTm_reference_refund(String tm_reference_refund) {
            this.tm_reference_refund = tm_reference_refund;
        }
    }
}
