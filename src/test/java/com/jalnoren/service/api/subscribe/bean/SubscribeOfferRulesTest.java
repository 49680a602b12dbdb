/*
 * Checks offer and price rules of the subscription beans: the first-offer discount worked out from
 * an offer's pricing phases, the tag index and free-trial days read from its tags, and the
 * currency text cut out of a formatted price.
 */
package com.jalnoren.service.api.subscribe.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscribeOfferRulesTest {

    /**
     * Builds a USD pricing phase; getFormattedPriceCode falls back to that currency code in the
     * last test.
     */
    private static GooglePricingPhasesBean phase(long micros, String formatted) {
        GooglePricingPhasesBean bean = new GooglePricingPhasesBean();
        bean.setPriceAmountMicros(micros);
        bean.setFormattedPrice(formatted);
        bean.setPriceCurrencyCode("USD");
        return bean;
    }

    @Test
    public void firstOfferDiscountComparesLowestWithOriginalPrice() {
        GoogleSubscribeOfferBean offer = new GoogleSubscribeOfferBean();
        offer.setTagList(Arrays.asList("firstoffer"));
        offer.setPricingPhasesList(Arrays.asList(phase(0, "Free"), phase(2_495_000, "$2.495"), phase(4_990_000, "$4.99")));
        // The free phase is not taken as the first pricing phase; the offered 2,495,000 micros is
        // exactly half the original 4,990,000, which gives 0.5.
        assertEquals(0.5f, offer.countFirstOfferPercent(), 0.001f);
        assertEquals(4_990_000, offer.getOriginPricePhasesBean().getPriceAmountMicros());
        assertEquals(2_495_000, offer.getFirstPricingPhasesBean().getPriceAmountMicros());

        offer.setTagList(Arrays.asList("index-1"));
        // Without the firstoffer tag the percent is 0, and the tag index-1 gives tag index 1.
        assertEquals(0f, offer.countFirstOfferPercent(), 0f);
        assertEquals(1, offer.getTagIndex());
    }

    @Test
    public void freeTrialDaysComeFromTheTag() {
        GoogleSubscribeOfferBean offer = new GoogleSubscribeOfferBean();
        offer.setTagList(Arrays.asList("freetrial-7"));
        assertTrue(offer.isFreeTrial());
        assertEquals(7, offer.getFreeTrailDay());

        offer.setTagList(Arrays.asList("freetrial-x"));
        // A non-numeric day count gives 0 instead of an error, and a null tag list means no free
        // trial.
        assertEquals(0, offer.getFreeTrailDay());
        offer.setTagList(null);
        assertFalse(offer.isFreeTrial());
    }

    @Test
    public void priceCodeIsTheTextAroundTheDigits() {
        // Removing the digits and separators from US$1,234.50 leaves US$; a price of bare digits,
        // or an empty string, leaves no text, so the phase's currency code USD is returned.
        assertEquals("US$", phase(1, "US$1,234.50").getFormattedPriceCode());
        assertEquals("USD", phase(1, "12").getFormattedPriceCode());
        assertEquals("USD", phase(1, "").getFormattedPriceCode());
    }
}
