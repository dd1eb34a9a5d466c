/*
 * Maps a quote from JSON through Jackson and carries it across Android Parcels, nesting its
 * itemised charges as MReceiptLineItem parcelables. The int fields quoteId and channelId default
 * to 0 when the JSON lacks the key. reservationId stays null until the quote is booked.
 * writeToParcel and the Parcel constructor share one field order.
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
import java.util.HashMap;
import java.util.Map;

/**
 * A priced quote: its id, channel, the reservation it belongs to (if booked) and its line items.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MQuoteItem implements Parcelable {
    /**
     * Primitive, so NON_NULL never omits it when serialising; an unset quote is written as 0.
     */
    @JsonProperty("QuoteId")
    private int quoteId;
    @JsonProperty("ReservationId")
    private Integer reservationId;
    @JsonProperty("ChannelId")
    private int channelId;
    /**
     * Starts as an empty list, so a JSON answer without ItemizedCharges still yields a non-null
     * list. setItemizedCharges can replace it with any list, including null.
     */
    @JsonProperty("ItemizedCharges")
    private List<MReceiptLineItem> itemizedCharges = new ArrayList<>();
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();

    public MQuoteItem() {
    }

    public int getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(int quoteId) {
        this.quoteId = quoteId;
    }

    public Integer getReservationId() {
        return reservationId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Returns the stored list itself, so callers that add charges change this quote.
     */
    public List<MReceiptLineItem> getItemizedCharges() {
        return itemizedCharges;
    }

    public void setItemizedCharges(List<MReceiptLineItem> itemizedCharges) {
        this.itemizedCharges = itemizedCharges;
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
        dest.writeInt(quoteId);
        dest.writeValue(reservationId);
        dest.writeInt(channelId);
        // writeTypedList writes the count and then each item's own parcel form. The constructor
        // rebuilds them through MReceiptLineItem.CREATOR, and a null list comes back as null.
        dest.writeTypedList(itemizedCharges);
    }

    protected MQuoteItem(Parcel in) {
        quoteId = in.readInt();
        reservationId = (Integer) in.readValue(Integer.class.getClassLoader());
        channelId = in.readInt();
        itemizedCharges = in.createTypedArrayList(MReceiptLineItem.CREATOR);
    }

    public static final Creator<MQuoteItem> CREATOR = new Creator<MQuoteItem>() {
        @Override
        public MQuoteItem createFromParcel(Parcel source) {
            return new MQuoteItem(source);
        }

        @Override
        public MQuoteItem[] newArray(int size) {
            return new MQuoteItem[size];
        }
    };
}
