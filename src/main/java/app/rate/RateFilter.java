/*
 * Treats a rate as excluded when it is null, or when its channel id or its rate id is missing from
 * the fixed lists of allowed values.
 */
package app.rate;

import java.util.Arrays;
import java.util.List;

import mp.wallypark.data.modal.MRates;

public class RateFilter {
    public static final List<Integer> channelIds = Arrays.asList(1929, 939);
    public static final List<Integer> rateIds = Arrays.asList(180427, 180527);

    public static boolean isExcluded(MRates.Result rate) {
        return rate == null ||
                !channelIds.contains(rate.getChannelId()) ||
                !rateIds.contains(rate.getRateId());
    }
}
