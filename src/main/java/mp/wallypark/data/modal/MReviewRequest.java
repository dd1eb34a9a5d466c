/*
 * Builds the JSON body of a review. The constructor sets every field once, and Jackson writes each
 * field under the capitalised key named in its @JsonProperty, so the annotated private fields need
 * no getters. NON_NULL drops only null text fields; the boolean and the four float ratings are
 * always written, even when they are false or 0.
 */
package mp.wallypark.data.modal;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of a review: the reservation rated, who writes it, whether a reply is welcome, the message and the four ratings
 * (overall experience, helpful staff, cleanliness, speed).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MReviewRequest {
    @JsonProperty("ReservationId")
    private String reservationId;
    @JsonProperty("ConsumerId")
    private String consumerId;
    @JsonProperty("MembershipCode")
    private String membershipCode;
    @JsonProperty("AllowReply")
    private boolean allowReply;
    @JsonProperty("Message")
    private String message;
    @JsonProperty("ExperienceRating")
    private float experienceRating;
    @JsonProperty("HelpfulRating")
    private float helpfulRating;
    @JsonProperty("CleanRating")
    private float cleanRating;
    @JsonProperty("FastRating")
    private float fastRating;

    /**
     * No value is checked or range-limited here, so what the caller passes is exactly what is
     * sent.
     */
    public MReviewRequest(String reservationId, String consumerId, String membershipCode, boolean allowReply, String message,
                          float experienceRating, float helpfulRating, float cleanRating, float fastRating) {
        this.reservationId = reservationId;
        this.consumerId = consumerId;
        this.membershipCode = membershipCode;
        this.allowReply = allowReply;
        this.message = message;
        this.experienceRating = experienceRating;
        this.helpfulRating = helpfulRating;
        this.cleanRating = cleanRating;
        this.fastRating = fastRating;
    }
}
