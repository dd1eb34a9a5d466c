/*
 * Holds the rate shop answer as a list of Result rows, read from JSON by Jackson and passed
 * between Android components as Parcels. Each row carries its pricing, its flags and an optional
 * nested MQuoteItem. Parcelling nests the same way: MRates writes its results as a typed list,
 * each Result writes its quote with writeParcelable, and each quote writes its charges. A Result's
 * identity is the pair of channel id and rate id, so the selected flag set by the list screen does
 * not change matching. Keys without a field go into each object's additionalProperties map and are
 * not carried through the parcel.
 */
package mp.wallypark.data.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.HashMap;
import java.util.Map;

/**
 * Answer of the rate shop: one Result per rate of the channel.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MRates implements Parcelable {
    /**
     * Empty by default, so a JSON answer without Results gives an empty list rather than null.
     */
    @JsonProperty("Results")
    private List<Result> results = new ArrayList<>();
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();

    public MRates() {
    }

    public List<Result> getResults() {
        return results;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each Result writes its own fields through its writeToParcel; the constructor below reads
        // them back with Result.CREATOR.
        dest.writeTypedList(results);
    }

    protected MRates(Parcel in) {
        results = in.createTypedArrayList(Result.CREATOR);
    }

    public static final Creator<MRates> CREATOR = new Creator<MRates>() {
        @Override
        public MRates createFromParcel(Parcel source) {
            return new MRates(source);
        }

        @Override
        public MRates[] newArray(int size) {
            return new MRates[size];
        }
    };

    /**
     * One rate of the shop answer, with the quote priced for it. selected is list UI state only.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Result implements Parcelable {
        @JsonProperty("ChannelId")
        private Integer channelId;
        @JsonProperty("RateId")
        private Integer rateId;
        /**
         * Boxed, so a price absent from the JSON stays null instead of reading as 0.0.
         */
        @JsonProperty("BasePrice")
        private Double basePrice;
        @JsonProperty("Features")
        private String features;
        @JsonProperty("ProductID")
        private String productID;
        @JsonProperty("ProductDescription")
        private String productDescription;
        @JsonProperty("RateCategoryDescription")
        private String rateCategoryDescription;
        @JsonProperty("Message")
        private String message;
        /**
         * Nested quote; it may be null, and the Result parcel holds it in full.
         */
        @JsonProperty("QuoteItem")
        private MQuoteItem quoteItem;
        /**
         * Primitive booleans, so a JSON answer without IsEV or IsSGK leaves them false; isEV and
         * isSGK read them.
         */
        @JsonProperty("IsEV")
        private boolean ev;
        @JsonProperty("IsSGK")
        private boolean sgk;
        /**
         * Set only by the list screen. It is kept out of JSON but written to the parcel as the
         * last byte.
         */
        @JsonIgnore
        private boolean selected;
        @JsonIgnore
        private final Map<String, Object> additionalProperties = new HashMap<>();

        public Result() {
        }

        public Integer getChannelId() {
            return channelId;
        }

        public void setChannelId(Integer channelId) {
            this.channelId = channelId;
        }

        public Integer getRateId() {
            return rateId;
        }

        public void setRateId(Integer rateId) {
            this.rateId = rateId;
        }

        public Double getBasePrice() {
            return basePrice;
        }

        public void setBasePrice(Double basePrice) {
            this.basePrice = basePrice;
        }

        public String getFeatures() {
            return features;
        }

        public void setFeatures(String features) {
            this.features = features;
        }

        public String getProductID() {
            return productID;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public String getRateCategoryDescription() {
            return rateCategoryDescription;
        }

        public String getMessage() {
            return message;
        }

        public MQuoteItem getQuoteItem() {
            return quoteItem;
        }

        public void setQuoteItem(MQuoteItem quoteItem) {
            this.quoteItem = quoteItem;
        }

        public boolean isEV() {
            return ev;
        }

        public boolean isSGK() {
            return sgk;
        }

        @JsonIgnore
        public boolean isSelected() {
            return selected;
        }

        @JsonIgnore
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Two rates are the same when channel and rate id match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Result)) return false;
            Result other = (Result) o;
            // Both ids must match, with two nulls counting as equal. Price, quote and selected are
            // ignored, so a row re-read from a new answer still equals the old row with the same
            // ids.
            return Objects.equals(channelId, other.channelId) && Objects.equals(rateId, other.rateId);
        }

        @Override
        public int hashCode() {
            // Objects.hash over the same two ids keeps hashCode in step with equals.
            return Objects.hash(channelId, rateId);
        }

        @JsonAnyGetter
        public Map<String, Object> getAdditionalProperties() {
            return additionalProperties;
        }

        @JsonAnySetter
        public void setAdditionalProperty(String name, Object value) {
            additionalProperties.put(name, value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(channelId);
            dest.writeValue(rateId);
            // writeValue with a type tag lets null Integer and Double values round-trip, which
            // writeInt or writeDouble could not do.
            dest.writeValue(basePrice);
            dest.writeString(features);
            dest.writeString(productID);
            dest.writeString(productDescription);
            dest.writeString(rateCategoryDescription);
            dest.writeString(message);
            // writeParcelable stores the quote's class name before its fields, or a null marker.
            // readParcelable uses the given class loader to find MQuoteItem again.
            dest.writeParcelable(quoteItem, flags);
            dest.writeByte((byte) (ev ? 1 : 0));
            dest.writeByte((byte) (sgk ? 1 : 0));
            dest.writeByte((byte) (selected ? 1 : 0));
        }

        /**
         * Reads the twelve fields in the same order writeToParcel writes them; the three bytes at
         * the end are ev, sgk and selected.
         */
        protected Result(Parcel in) {
            channelId = (Integer) in.readValue(Integer.class.getClassLoader());
            rateId = (Integer) in.readValue(Integer.class.getClassLoader());
            basePrice = (Double) in.readValue(Double.class.getClassLoader());
            features = in.readString();
            productID = in.readString();
            productDescription = in.readString();
            rateCategoryDescription = in.readString();
            message = in.readString();
            quoteItem = in.readParcelable(MQuoteItem.class.getClassLoader());
            ev = in.readByte() != 0;
            sgk = in.readByte() != 0;
            selected = in.readByte() != 0;
        }

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel source) {
                return new Result(source);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };
    }
}
