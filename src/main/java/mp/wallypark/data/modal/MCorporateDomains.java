/*
 * Holds a company id and its list of employer email domains, read from JSON by Jackson and passed
 * between Android components as a Parcelable. The outer object and each nested Domain write a
 * nullable Integer as a presence byte followed by the int, and each Parcel constructor must read
 * its fields in exactly the order writeToParcel writes them. Domain equality and hashing rest on
 * the email domain alone, compared without regard to case, so hash-based collections treat entries
 * for the same domain as duplicates. Unknown JSON keys go into per-object side maps that are not
 * parcelled.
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
import java.util.Locale;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "CompanyId",
        "Domains"
})
public class MCorporateDomains implements Parcelable {

    // Android rebuilds instances from a Parcel through this creator, which delegates to the Parcel
    // constructor; newArray only allocates an empty typed array.
    public static final Parcelable.Creator<MCorporateDomains> CREATOR = new Parcelable.Creator<MCorporateDomains>() {
        @Override
        public MCorporateDomains createFromParcel(Parcel source) {
            return new MCorporateDomains(source);
        }

        @Override
        public MCorporateDomains[] newArray(int size) {
            return new MCorporateDomains[size];
        }
    };
    // Stays null until Jackson or a caller sets it; writeToParcel records a null list with a 0
    // flag, so the reader restores null rather than an empty list.
    @JsonProperty("Domains")
    private List<Domain> domains = null;
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("CompanyId")
    private Integer companyId;

    // Jackson builds the object through this empty constructor and then fills it through the
    // annotated setters.
    public MCorporateDomains() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("CompanyId")
    public Integer getCompanyId() {
        return companyId;
    }

    @JsonProperty("Domains")
    public List<Domain> getDomains() {
        return domains;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("CompanyId")
    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    @JsonProperty("Domains")
    public void setDomains(List<Domain> domains) {
        this.domains = domains;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id is written as a single 0 byte; otherwise a 1 byte is followed by the int. For
        // example, companyId 42 becomes the byte 1 and then the int 42.
        if (this.companyId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.companyId);
        }
        // The list uses the same flag scheme; writeList parcels each Domain through its own
        // writeToParcel.
        if (this.domains == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.domains);
        }
    }

    // Reads in the order writeToParcel wrote: the id flag and optional int first, then the list
    // flag and list. A change on either side must be mirrored on the other, or the fields shift.
    public MCorporateDomains(Parcel in) {
        // A 0 flag means null was written and no int follows, so the int is read only for a
        // nonzero flag.
        this.companyId = in.readByte() == 0 ? null : in.readInt();
        // Only a flag of exactly 1 reads the list. Domain's class loader is passed so that
        // readList can resolve the parcelled Domain class.
        if (in.readByte() == 1) {
            this.domains = new ArrayList<Domain>();
            in.readList(this.domains, Domain.class.getClassLoader());
        } else {
            this.domains = null;
        }
    }

    // One employer domain entry with its ids, employer name, email domain and rate code, parcelled
    // field by field in the same order it is read back.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "EmployerEmailDomainId",
            "EmployerId",
            "EmployerName",
            "EmailDomain",
            "RateCode"
    })
    public static class Domain implements Parcelable {

        public static final Parcelable.Creator<Domain> CREATOR = new Parcelable.Creator<Domain>() {
            @Override
            public Domain createFromParcel(Parcel source) {
                return new Domain(source);
            }

            @Override
            public Domain[] newArray(int size) {
                return new Domain[size];
            }
        };
        // Starts as an empty string, so a Domain built without a RateCode key has a non-null rate
        // code. The Parcel constructor instead takes whatever readString returns.
        @JsonProperty("RateCode")
        private String rateCode = "";
        @JsonIgnore
        private final Map<String, Object> additionalProperties = new HashMap<String, Object>();
        @JsonProperty("EmployerEmailDomainId")
        private Integer employerEmailDomainId;
        @JsonProperty("EmployerId")
        private Integer employerId;
        @JsonProperty("EmployerName")
        private String employerName;
        @JsonProperty("EmailDomain")
        private String emailDomain;

        public Domain() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            // Two domains are equal when their email domains match ignoring case; for example,
            // "Example.com" equals "example.COM". All other fields are ignored. The call
            // dereferences this object's email domain, so that domain must be non-null here.
            if (this == o) return true;
            if (!(o instanceof Domain)) return false;
            Domain domain = (Domain) o;
            return getEmailDomain().equalsIgnoreCase(domain.getEmailDomain());
        }

        @JsonAnyGetter
        public Map<String, Object> getAdditionalProperties() {
            return this.additionalProperties;
        }

        @JsonProperty("EmailDomain")
        public String getEmailDomain() {
            return emailDomain;
        }

        @JsonProperty("EmployerEmailDomainId")
        public Integer getEmployerEmailDomainId() {
            return employerEmailDomainId;
        }

        @JsonProperty("EmployerId")
        public Integer getEmployerId() {
            return employerId;
        }

        @JsonProperty("EmployerName")
        public String getEmployerName() {
            return employerName;
        }

        @JsonProperty("RateCode")
        public String getRateCode() {
            return rateCode;
        }

        @Override
        public int hashCode() {
            // Lowercases with Locale.ROOT before hashing, so domains that equals treats as equal
            // despite differing case also hash alike, whatever the device locale.
            return 159 + getEmailDomain().toLowerCase(Locale.ROOT).hashCode();
        }

        @JsonAnySetter
        public void setAdditionalProperty(String name, Object value) {
            this.additionalProperties.put(name, value);
        }

        @JsonProperty("EmailDomain")
        public void setEmailDomain(String emailDomain) {
            this.emailDomain = emailDomain;
        }

        @JsonProperty("EmployerEmailDomainId")
        public void setEmployerEmailDomainId(Integer employerEmailDomainId) {
            this.employerEmailDomainId = employerEmailDomainId;
        }

        @JsonProperty("EmployerId")
        public void setEmployerId(Integer employerId) {
            this.employerId = employerId;
        }

        @JsonProperty("EmployerName")
        public void setEmployerName(String employerName) {
            this.employerName = employerName;
        }

        @JsonProperty("RateCode")
        public void setRateCode(String rateCode) {
            this.rateCode = rateCode;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each Integer id gets a presence byte and then the int. The three strings are written
            // directly, since writeString can carry a null itself.
            if (this.employerEmailDomainId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.employerEmailDomainId);
            }
            if (this.employerId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.employerId);
            }
            dest.writeString(this.employerName);
            dest.writeString(this.emailDomain);
            dest.writeString(this.rateCode);
        }

        // Reads the two flagged ids, then employerName, emailDomain and rateCode, matching
        // writeToParcel's order exactly.
        public Domain(Parcel in) {
            this.employerEmailDomainId = in.readByte() == 0 ? null : in.readInt();
            this.employerId = in.readByte() == 0 ? null : in.readInt();
            this.employerName = in.readString();
            this.emailDomain = in.readString();
            this.rateCode = in.readString();
        }

    }
}
