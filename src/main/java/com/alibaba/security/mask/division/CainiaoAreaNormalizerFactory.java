/*
 * Builds AreaNormalizer instances backed by CainiaoAreaNormalizer and passes each one a production
 * flag. The flag is read once, when the class initializes, from the default configuration stream.
 * It stays false unless the property security.mask.cainiao.division.production.enable is present
 * and equals "true", ignoring case and surrounding whitespace.
 */
package com.alibaba.security.mask.division;

import com.alibaba.security.util.IOUtils;
import com.alibaba.security.util.ResourceUtil;
import com.alibaba.securitysdk.division.CainiaoAreaNormalizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CainiaoAreaNormalizerFactory {

    private static final Logger logger = Logger.getLogger(CainiaoAreaNormalizerFactory.class.getName());

    private static boolean production = false;

    static {
        setupProduction(ResourceUtil.getDefaultConfigInputStream());
    }

    /**
     * Can be called again from within the package: a stream without the property resets the flag
     * to false. A null stream, or a load that throws IOException, leaves the flag unchanged.
     */
    static void setupProduction(InputStream is) {
        try {
            Properties props = new Properties();

            if (is != null) {
                props.load(is);
                production = "true".equalsIgnoreCase(
                        props.getProperty("security.mask.cainiao.division.production.enable", "false").trim());
            }
        } catch (IOException e) {
            logger.log(Level.WARNING, "Failed to load the cainiao division service production property.");
        } finally {
            // The stream is closed here on every path, including the null and failure paths, so
            // this method owns it once it is passed in.
            IOUtils.closeQuietly(is);
        }
    }

    public static AreaNormalizer createAreaNormalizer() {
        // Each call creates a new normalizer using the flag value current at that moment.
        return new CainiaoAreaNormalizer(production);
    }
}
