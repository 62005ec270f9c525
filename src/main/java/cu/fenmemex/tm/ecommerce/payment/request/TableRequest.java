/*
 * Request body for a paged, sorted and filtered table query. It starts on page 1 with 8 rows per
 * page, sorted by created_at with the newest first. The constructor gives every filter an empty
 * string or empty array, so each one already has a value and callers only overwrite the ones they
 * need. Gson writes the top-level fields under their annotated keys. Filters has no annotations,
 * so its keys are the Java field names exactly as spelled.
 */
package cu.fenmemex.tm.ecommerce.payment.request;

import com.google.gson.annotations.SerializedName;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

public class TableRequest implements ApiMarker {

    /**
     * The setters are independent: changing page leaves startRow, rowsPerPage and rowsNumber as
     * they were.
     */
    @SerializedName("startRow")
    public int startRow = 0;
    @SerializedName("sortBy")
    public String sortBy = "created_at";
    @SerializedName("descending")
    public boolean descending = true;
    @SerializedName("page")
    public int page = 1;
    @SerializedName("rowsPerPage")
    public int rowsPerPage = 8;
    /**
     * Starts equal to rowsPerPage; each of the two has its own setter.
     */
    @SerializedName("rowsNumber")
    public int rowsNumber = 8;
    @SerializedName("filters")
    public Filters filters;

    /**
     * Creates the Filters object itself, so getFilters never returns null unless setFilters(null)
     * is called later.
     */
    public TableRequest() {

        filters = new Filters();

        // Array filters start as empty arrays and text filters as "", so none starts out null.
        filters.currency = new String[]{};
        filters.banck_code = "";
        filters.startdate = "";
        filters.enddate = "";
        filters.external_code = "";
        filters.payment_code = "";
        filters.source = new String[]{};
        filters.status = new String[]{};
        filters.tm_code = "";
        filters.create_user = "";


    }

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

    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    /**
     * Replaces the whole filter object; a Filters built elsewhere does not get the constructor's
     * defaults, and its unset fields are null.
     */
    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRowsNumber(int rowsNumber) {
        this.rowsNumber = rowsNumber;
    }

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
     * Inner (non-static) class, so outside this class a new one must be made from an existing
     * request, e.g. request.new Filters().
     */
    public class Filters {
        public String[] currency;
        public String banck_code;
        public String startdate;
        public String enddate;
        public String external_code;
        public String payment_code;
        public String[] source;
        public String[] status;
        public String tm_code;
        public String create_user;

        public String getBanck_code() {
            return banck_code;
        }

        public String getCreate_user() {
            return create_user;
        }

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

        public void setBanck_code(String banck_code) {
            this.banck_code = banck_code;
        }

        public void setCreate_user(String create_user) {
            this.create_user = create_user;
        }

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
    }


}
