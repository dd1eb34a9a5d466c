/*
 * Holds the consumer profile as read by Jackson and written back to JSON, with memberships and
 * providers as nested lists. Each JSON key maps to a field through @JsonProperty, so fields
 * without setters are still filled when the JSON is read. Keys with no matching field go into
 * additionalProperties and are written out again, so a profile sent back still carries them. To
 * pass between Android components, the same fields go through a Parcel, written and read in one
 * fixed order.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The consumer's profile (consumers/get), also sent back whole as the body of the profile update.
 * Cloneable so that edits can go to a copy; the copy is shallow.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MProfile implements Parcelable, Cloneable {
    /**
     * With NON_NULL, null fields are left out when written; Integer fields stay null when their
     * key is absent.
     */
    @JsonProperty("ConsumerId")
    private Integer consumerId;
    @JsonProperty("FirstName")
    private String firstName;
    @JsonProperty("LastName")
    private String lastName;
    @JsonProperty("Email")
    private String email;
    @JsonProperty("WorkEmailAddress")
    private String workEmailAddress;
    @JsonProperty("HomePhone")
    private String homePhone;
    @JsonProperty("Address1")
    private String address1;
    @JsonProperty("Address2")
    private String address2;
    @JsonProperty("City")
    private String city;
    @JsonProperty("State")
    private String state;
    @JsonProperty("Country")
    private String country;
    @JsonProperty("PostalCode")
    private String postalCode;
    @JsonProperty("HomeLocationId")
    private Integer homeLocationId;
    /**
     * A primitive: an absent key leaves 0, and NON_NULL still writes it because an int is never
     * null.
     */
    @JsonProperty("EmployerId")
    private int employerId;
    @JsonProperty("EmployerName")
    private String employerName;
    @JsonProperty("ExpensifyEmail")
    private String expensifyEmail;
    /**
     * Primitives: false when absent, and always written.
     */
    @JsonProperty("ExpensifyEmailConfirmed")
    private boolean expensifyEmailConfirmed;
    @JsonProperty("Corporate")
    private boolean corporate;
    @JsonProperty("PointTotal")
    private Integer pointTotal;
    /**
     * Starts as an empty list, so an answer without this key leaves an empty list rather than
     * null.
     */
    @JsonProperty("Memberships")
    private List<Membership> memberships = new ArrayList<>();
    @JsonProperty("Providers")
    private List<MProvider> providers = new ArrayList<>();
    /**
     * Not a JSON property itself; it is filled and emitted through the any-setter and any-getter
     * below.
     */
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();

    public MProfile() {
    }

    public Integer getConsumerId() {
        return consumerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getWorkEmailAddress() {
        return workEmailAddress;
    }

    public void setWorkEmailAddress(String workEmailAddress) {
        this.workEmailAddress = workEmailAddress;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public Integer getHomeLocationId() {
        return homeLocationId;
    }

    public void setHomeLocationId(Integer homeLocationId) {
        this.homeLocationId = homeLocationId;
    }

    public int getEmployerId() {
        return employerId;
    }

    public String getEmployerName() {
        return employerName;
    }

    public String getExpensifyEmail() {
        return expensifyEmail;
    }

    public boolean isExpensifyEmailConfirmed() {
        return expensifyEmailConfirmed;
    }

    public boolean isCorporate() {
        return corporate;
    }

    public Integer getPointTotal() {
        return pointTotal;
    }

    public void setPointTotal(Integer pointTotal) {
        this.pointTotal = pointTotal;
    }

    public List<Membership> getMemberships() {
        return memberships;
    }

    public List<MProvider> getProviders() {
        return providers;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so Jackson writes each entry as a top-level key next to the
        // declared fields.
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated name replaces the earlier value.
        additionalProperties.put(name, value);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies each field as it is. A setter on the copy does not touch the
        // original, but the two lists and the extra-properties map are shared, so changing their
        // contents on the copy also changes the original. This cannot throw, because the class
        // implements Cloneable.
        return super.clone();
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue can also carry null, which writeInt cannot.
        dest.writeValue(consumerId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(workEmailAddress);
        dest.writeString(homePhone);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(country);
        dest.writeString(postalCode);
        dest.writeValue(homeLocationId);
        dest.writeInt(employerId);
        dest.writeString(employerName);
        dest.writeString(expensifyEmail);
        // Booleans travel as one byte, 1 or 0, and are read back as != 0.
        dest.writeByte((byte) (expensifyEmailConfirmed ? 1 : 0));
        dest.writeByte((byte) (corporate ? 1 : 0));
        dest.writeValue(pointTotal);
        // Each list element is written by its own writeToParcel and rebuilt with the matching
        // CREATOR.
        dest.writeTypedList(memberships);
        // additionalProperties is not written, so an instance rebuilt from a parcel has an empty
        // map.
        dest.writeTypedList(providers);
    }

    protected MProfile(Parcel in) {
        // Reads must follow exactly the order writeToParcel writes; a field added to one side and
        // not the other shifts every later read.
        consumerId = (Integer) in.readValue(Integer.class.getClassLoader());
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        workEmailAddress = in.readString();
        homePhone = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        state = in.readString();
        country = in.readString();
        postalCode = in.readString();
        // readValue returns the Integer, or the null, that writeValue stored.
        homeLocationId = (Integer) in.readValue(Integer.class.getClassLoader());
        employerId = in.readInt();
        employerName = in.readString();
        expensifyEmail = in.readString();
        expensifyEmailConfirmed = in.readByte() != 0;
        corporate = in.readByte() != 0;
        pointTotal = (Integer) in.readValue(Integer.class.getClassLoader());
        // Builds new lists from the parcel, replacing the empty defaults.
        memberships = in.createTypedArrayList(Membership.CREATOR);
        providers = in.createTypedArrayList(MProvider.CREATOR);
    }

    /**
     * Parcelable needs this public static field named CREATOR to rebuild instances.
     */
    public static final Creator<MProfile> CREATOR = new Creator<MProfile>() {
        @Override
        public MProfile createFromParcel(Parcel source) {
            return new MProfile(source);
        }

        @Override
        public MProfile[] newArray(int size) {
            return new MProfile[size];
        }
    };

    /**
     * A loyalty membership of the consumer; its code names the member in the loyalty calls.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Membership implements Parcelable {

        /**
         * The id has no getter but is still read from JSON, written back and parcelled.
         */
        @JsonProperty("MembershipId")
        private Integer membershipId;
        @JsonProperty("MembershipCode")
        private String membershipCode;
        /**
         * Holds each membership's unknown keys, as the outer class does.
         */
        @JsonIgnore
        private final Map<String, Object> additionalProperties = new HashMap<>();

        public Membership() {
        }

        public String getMembershipCode() {
            return membershipCode;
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
            // Same order as the Parcel constructor: the id, possibly null, then the code.
            dest.writeValue(membershipId);
            dest.writeString(membershipCode);
        }

        protected Membership(Parcel in) {
            membershipId = (Integer) in.readValue(Integer.class.getClassLoader());
            membershipCode = in.readString();
        }

        /**
         * Used by MProfile's Parcel constructor to rebuild the memberships list.
         */
        public static final Creator<Membership> CREATOR = new Creator<Membership>() {
            @Override
            public Membership createFromParcel(Parcel source) {
                return new Membership(source);
            }

            @Override
            public Membership[] newArray(int size) {
                return new Membership[size];
            }
        };
    }
}
