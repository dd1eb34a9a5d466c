/*
 * Maps an airport record from JSON through Jackson and carries it between Android components as a
 * Parcel, with three nested types for its channels, each channel's pickup directions and its phone
 * details. Jackson fills fields through the annotated setters and omits null fields when writing.
 * Any key not named in a property annotation goes into a per-object map that the any-getter writes
 * back out. Each Parcelable type writes its fields in a fixed order that its Parcel constructor
 * reads back in the same order, so the two must change together. Airports are equal by ID and sort
 * by cleaned-up name.
 */
package mp.wallypark.data.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "AirportID",
        "AirportCode",
        "AirportName",
        "Channels"
})
public class MSAirports implements Parcelable, MCommonLocation, Comparable<MSAirports> {

    @JsonProperty("AirportID")
    private Integer airportID;
    @JsonProperty("AirportCode")
    private String airportCode;
    @JsonProperty("AirportName")
    private String airportName;
    // Stays null when the JSON has no Channels key; the Parcel form marks that case with its own
    // flag, so null survives a round trip instead of turning into an empty list.
    @JsonProperty("Channels")
    private List<Channel> channels = null;
    // Holds every JSON key that has no matching property. It is not written to the Parcel, so an
    // instance rebuilt from a Parcel starts with this map empty.
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Reads in exactly the order writeToParcel writes: a presence byte and the ID, the code, the
    // name, then a presence byte and the channel list. A zero byte means a null ID, but for
    // channels only 0x01 counts as present. List elements are rebuilt with Channel's class loader.
    public MSAirports(Parcel in) {
        if (in.readByte() == 0) {
            airportID = null;
        } else {
            airportID = in.readInt();
        }
        airportCode = in.readString();
        airportName = in.readString();
        if (in.readByte() == 0x01) {
            channels = new ArrayList<Channel>();
            in.readList(channels, Channel.class.getClassLoader());
        } else {
            channels = null;
        }
    }

    public MSAirports() {
    }

    // The Android runtime uses this to rebuild instances and arrays from a Parcel; it delegates to
    // the Parcel constructor.
    public static final Creator<MSAirports> CREATOR = new Creator<MSAirports>() {
        @Override
        public MSAirports createFromParcel(Parcel in) {
            return new MSAirports(in);
        }

        @Override
        public MSAirports[] newArray(int size) {
            return new MSAirports[size];
        }
    };

    // Zero tells Android that no special objects, such as file descriptors, are part of the
    // flattened form.
    @Override
    public int describeContents() {
        return 0;
    }

    // Identity is the airport ID alone, so records with the same ID but a different code, name or
    // channels are equal.
    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;

        if (!(object instanceof MSAirports))
            return false;

        final MSAirports that = (MSAirports) object;

        return this.getAirportID().equals(that.getAirportID());
    }

    // Hashes the same ID that equals compares, so equal airports share a hash; a null ID hashes to
    // 0.
    @Override
    public int hashCode() {
        return airportID != null ? airportID.hashCode() : 0;
    }

    // Returns the live map rather than a copy, so changes made through it show up in JSON output.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("AirportCode")
    public String getAirportCode() {
        return airportCode;
    }

    @JsonProperty("AirportID")
    public Integer getAirportID() {
        return airportID;
    }

    @JsonProperty("AirportName")
    public String getAirportName() {
        return airportName;
    }

    @JsonProperty("Channels")
    public List<Channel> getChannels() {
        return channels;
    }

    // Hands out the airport code as the location code, letting airports be used wherever
    // MCommonLocation is expected.
    @Override
    public String getLocationCode() {
        return getAirportCode();
    }

    // Jackson calls this for each unknown key while reading; a repeated key replaces the earlier
    // value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("AirportCode")
    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    @JsonProperty("AirportID")
    public void setAirportID(Integer airportID) {
        this.airportID = airportID;
    }

    @JsonProperty("AirportName")
    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    @JsonProperty("Channels")
    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    // Shows the name with parenthesized parts removed, for example "(ABC) Metro Field" becomes
    // "Metro Field".
    @Override
    public String toString() {
        return getAirportName(getAirportName());
    }

    // The byte before the ID lets a null Integer be told apart from every int value, since
    // writeInt alone cannot carry null; the same flag scheme marks whether the channel list
    // exists. Strings go in directly because Parcel strings may be null.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (airportID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(airportID);
        }
        dest.writeString(airportCode);
        dest.writeString(airportName);
        if (channels == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            // Each channel is written as a Parcelable value, which is why the reader needs
            // Channel's class loader.
            dest.writeList(channels);
        }
    }

    // Strips every parenthesized group plus one following space. The lazy .*? stops at the first
    // closing parenthesis, so "(A) (B) Field" loses "(A) " and then "(B) " in two matches and
    // yields "Field".
    private String getAirportName(String airportName) {
        return airportName
                .replaceAll("\\(.*?\\) ?", "");
    }

    // Orders airports by their stripped names using String.compareTo, so the ordering is
    // case-sensitive and by character code: "Zeta" sorts before "alpha".
    @Override
    public int compareTo(MSAirports myObj) {
        return this.getAirportName(getAirportName())
                .compareTo(this.getAirportName(myObj.getAirportName()));
    }

    // A channel within an airport, holding its pickup directions and phone contacts. Its Parcel
    // layout is a presence byte and the ID, the name, then a presence byte and a list for
    // directions, and again for phone details.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "ChannelID",
            "ChannelName",
            "PickUpDirections",
            "PhoneDetail"
    })
    public static class Channel implements Parcelable {

        @JsonProperty("ChannelID")
        private Integer channelID;
        @JsonProperty("ChannelName")
        private String channelName;
        @JsonProperty("PickUpDirections")
        private List<PickUpDirection> pickUpDirections = null;
        @JsonProperty("PhoneDetail")
        private List<PhoneDetail> phoneDetail = null;
        @JsonIgnore
        private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

        // Must mirror writeToParcel field for field; reading any part out of order would misalign
        // every field after it.
        public Channel(Parcel in) {
            if (in.readByte() == 0) {
                channelID = null;
            } else {
                channelID = in.readInt();
            }
            channelName = in.readString();
            if (in.readByte() == 0x01) {
                pickUpDirections = new ArrayList<PickUpDirection>();
                in.readList(pickUpDirections, PickUpDirection.class.getClassLoader());
            } else {
                pickUpDirections = null;
            }
            if (in.readByte() == 0x01) {
                phoneDetail = new ArrayList<PhoneDetail>();
                in.readList(phoneDetail, PhoneDetail.class.getClassLoader());
            } else {
                phoneDetail = null;
            }
        }

        public Channel() {
        }

        public static final Creator<Channel> CREATOR = new Creator<Channel>() {
            @Override
            public Channel createFromParcel(Parcel in) {
                return new Channel(in);
            }

            @Override
            public Channel[] newArray(int size) {
                return new Channel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        // Equality rests on the channel ID only.
        @Override
        public boolean equals(Object object) {
            if (this == object)
                return true;

            if (!(object instanceof Channel))
                return false;

            final Channel that = (Channel) object;

            return this.getChannelID().equals(that.getChannelID());
        }

        @JsonAnyGetter
        public Map<String, Object> getAdditionalProperties() {
            return this.additionalProperties;
        }

        @JsonProperty("ChannelID")
        public Integer getChannelID() {
            return channelID;
        }

        // Returns the name with each innermost parenthesized group, and the whitespace before it,
        // removed, so "Shuttle (Door 3)" becomes "Shuttle"; the stored field keeps the full text.
        // Jackson uses this getter when writing, so serialized output carries the shortened name.
        @JsonProperty("ChannelName")
        public String getChannelName() {
            return channelName.replaceAll("\\s*\\([^()]*\\)", "");
        }

        @JsonProperty("PhoneDetail")
        public List<PhoneDetail> getPhoneDetail() {
            return phoneDetail;
        }

        @JsonProperty("PickUpDirections")
        public List<PickUpDirection> getPickUpDirections() {
            return pickUpDirections;
        }

        @JsonAnySetter
        public void setAdditionalProperty(String name, Object value) {
            this.additionalProperties.put(name, value);
        }

        @JsonProperty("ChannelID")
        public void setChannelID(Integer channelID) {
            this.channelID = channelID;
        }

        @JsonProperty("ChannelName")
        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        @JsonProperty("PhoneDetail")
        public void setPhoneDetail(List<PhoneDetail> phoneDetail) {
            this.phoneDetail = phoneDetail;
        }

        @JsonProperty("PickUpDirections")
        public void setPickUpDirections(List<PickUpDirection> pickUpDirections) {
            this.pickUpDirections = pickUpDirections;
        }

        // Flags are written in the order the Parcel constructor reads them. Each list gets its own
        // presence byte, so a missing list stays null after the round trip.
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (channelID == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeInt(channelID);
            }
            dest.writeString(channelName);
            if (pickUpDirections == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeList(pickUpDirections);
            }
            if (phoneDetail == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeList(phoneDetail);
            }
        }
    }

    // A titled block of pickup directions. Both fields are plain strings, so the Parcel form is
    // just the two strings in field order.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "DirectionTitle",
            "Directions"
    })
    public static class PickUpDirection implements Parcelable {

        @JsonProperty("DirectionTitle")
        private String directionTitle;
        @JsonProperty("Directions")
        private String directions;
        @JsonIgnore
        private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

        // Reads the title and then the directions, the order writeToParcel writes them.
        public PickUpDirection(Parcel in) {
            directionTitle = in.readString();
            directions = in.readString();
        }

        public PickUpDirection() {
        }

        public static final Creator<PickUpDirection> CREATOR = new Creator<PickUpDirection>() {
            @Override
            public PickUpDirection createFromParcel(Parcel in) {
                return new PickUpDirection(in);
            }

            @Override
            public PickUpDirection[] newArray(int size) {
                return new PickUpDirection[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @JsonAnyGetter
        public Map<String, Object> getAdditionalProperties() {
            return this.additionalProperties;
        }

        @JsonProperty("DirectionTitle")
        public String getDirectionTitle() {
            return directionTitle;
        }

        @JsonProperty("Directions")
        public String getDirections() {
            return directions;
        }

        @JsonAnySetter
        public void setAdditionalProperty(String name, Object value) {
            this.additionalProperties.put(name, value);
        }

        @JsonProperty("DirectionTitle")
        public void setDirectionTitle(String directionTitle) {
            this.directionTitle = directionTitle;
        }

        @JsonProperty("Directions")
        public void setDirections(String directions) {
            this.directions = directions;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(directionTitle);
            dest.writeString(directions);
        }
    }

    // A labelled phone number for a channel, parcelled as the title and then the phone.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "Title",
            "Phone"
    })
    public static class PhoneDetail implements Parcelable {

        @JsonProperty("Title")
        private String title;
        @JsonProperty("Phone")
        private String phone;
        @JsonIgnore
        private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

        public PhoneDetail(Parcel in) {
            title = in.readString();
            phone = in.readString();
        }

        public PhoneDetail() {
        }

        public static final Creator<PhoneDetail> CREATOR = new Creator<PhoneDetail>() {
            @Override
            public PhoneDetail createFromParcel(Parcel in) {
                return new PhoneDetail(in);
            }

            @Override
            public PhoneDetail[] newArray(int size) {
                return new PhoneDetail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @JsonAnyGetter
        public Map<String, Object> getAdditionalProperties() {
            return this.additionalProperties;
        }

        @JsonProperty("Phone")
        public String getPhone() {
            return phone;
        }

        @JsonProperty("Title")
        public String getTitle() {
            return title;
        }

        @JsonAnySetter
        public void setAdditionalProperty(String name, Object value) {
            this.additionalProperties.put(name, value);
        }

        @JsonProperty("Phone")
        public void setPhone(String phone) {
            this.phone = phone;
        }

        @JsonProperty("Title")
        public void setTitle(String title) {
            this.title = title;
        }

        // Order must match the Parcel constructor: title first, then phone.
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(phone);
        }
    }
}
