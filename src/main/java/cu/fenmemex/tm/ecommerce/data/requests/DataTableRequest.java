/*
 * Builds the body for a paged, sorted and filtered table query. The outer object carries paging
 * and sorting, and the nested Filters object carries the search criteria. Each public field has a
 * SerializedName key, so Gson reads and writes the fields directly, and the JSON keys are exactly
 * those strings. The constructor gives every field a default, so a new instance can be sent as it
 * is and callers overwrite only what they need through the setters.
 */
package cu.fenmemex.tm.ecommerce.data.requests;

import com.google.gson.annotations.SerializedName;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

public class DataTableRequest implements ApiMarker {

    /**
     * Row offset of the first record, 0 by default; setting page does not change it, so a caller
     * moving to another page updates both.
     */
    @SerializedName("startRow")
    public int startRow;
    /**
     * Sort field sent as plain text, "created_at" by default, paired with descending, which
     * defaults to true.
     */
    @SerializedName("sortBy")
    public String sortBy;
    @SerializedName("descending")
    public boolean descending;
    @SerializedName("page")
    public int page;
    @SerializedName("rowsPerPage")
    public int rowsPerPage;
    @SerializedName("rowsNumber")
    public int rowsNumber;
    @SerializedName("filters")
    public Filters filters;

    /**
     * Defaults: the first page (page 1, startRow 0) of 8 rows, sorted on "created_at" in
     * descending order; rowsNumber is also set to 8, the same value as rowsPerPage.
     */
    public DataTableRequest(){
        startRow = 0;
        sortBy = "created_at";
        descending = true;
        page = 1;
        rowsPerPage = 8;
        rowsNumber = 8;

        // Every filter gets an empty array or empty string instead of null; Gson skips null fields
        // by default, so this makes each filter key appear in the JSON as [] or "" rather than
        // being left out. new Filters() works here without a qualifier because the constructor
        // runs on a DataTableRequest instance.
        Filters f = new Filters();
        f.setCurrency(new String[0]);
        f.setBanck_code("");
        f.setStartdate("");
        f.setEnddate("");
        f.setExternal_code("");
        f.setPayment_code("");
        f.setSource(new String[0]);
        f.setStatus(new String[0]);
        f.setTm_code("");
        f.setRefund_code("");
        f.setReference_refund("");
        f.setTm_reference_refund("");
        f.setCreate_user("");

        // Without this call filters would stay null, and a caller doing
        // getFilters().setStatus(...) would get a NullPointerException.
        setFilters(f);

    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public boolean isDescending() {
        return descending;
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRowsPerPage() {
        return rowsPerPage;
    }

    public void setRowsPerPage(int rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }

    public int getRowsNumber() {
        return rowsNumber;
    }

    public void setRowsNumber(int rowsNumber) {
        this.rowsNumber = rowsNumber;
    }

    public Filters getFilters() {
        return filters;
    }

    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing DataTableRequest and is
     * created outside it as request.new Filters(). Multi-valued criteria (source, status,
     * currency) are string arrays; the rest are single strings.
     */
    public class Filters {
        @SerializedName("source")
        public String[] source;
        @SerializedName("status")
        public String[] status;
        /**
         * Dates are plain strings with no format check here; the constructor sets both startdate
         * and enddate to empty.
         */
        @SerializedName("startdate")
        public String startdate;
        @SerializedName("enddate")
        public String enddate;
        @SerializedName("payment_code")
        public String payment_code;
        @SerializedName("external_code")
        public String external_code;
        @SerializedName("banck_code")
        public String banck_code;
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

        /**
         * Like source and status this is an array, and the empty array set by the constructor is
         * written as [].
         */
        @SerializedName("currency")
        public String[] currency;

        public String[] getSource() {
            return source;
        }

        public void setSource(String[] source) {
            this.source = source;
        }

        public String[] getStatus() {
            return status;
        }

        public void setStatus(String[] status) {
            this.status = status;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public String getPayment_code() {
            return payment_code;
        }

        public void setPayment_code(String payment_code) {
            this.payment_code = payment_code;
        }

        public String getExternal_code() {
            return external_code;
        }

        public void setExternal_code(String external_code) {
            this.external_code = external_code;
        }

        public String getBanck_code() {
            return banck_code;
        }

        public void setBanck_code(String banck_code) {
            this.banck_code = banck_code;
        }

        public String getTm_code() {
            return tm_code;
        }

        public void setTm_code(String tm_code) {
            this.tm_code = tm_code;
        }

        public String getRefund_code() {
            return refund_code;
        }

        public void setRefund_code(String refund_code) {
            this.refund_code = refund_code;
        }

        public String getReference_refund() {
            return reference_refund;
        }

        public void setReference_refund(String reference_refund) {
            this.reference_refund = reference_refund;
        }

        public String getTm_reference_refund() {
            return tm_reference_refund;
        }

        public void setTm_reference_refund(String tm_reference_refund) {
            this.tm_reference_refund = tm_reference_refund;
        }

        public String getCreate_user() {
            return create_user;
        }

        public void setCreate_user(String create_user) {
            this.create_user = create_user;
        }

        public String[] getCurrency() {
            return currency;
        }

        public void setCurrency(String[] currency) {
            this.currency = currency;
        }
    }
}
