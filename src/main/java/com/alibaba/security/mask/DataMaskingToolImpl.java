/*
 * Masks sensitive text by choosing a masking model from a registry keyed by data type and
 * scenario, then delegating to it. A static block registers the models into a writable map,
 * publishes that map as an unmodifiable view and drops the writable reference, so the registry is
 * fixed after class loading. All three mask overloads return null when any needed argument is null
 * or no model is registered for the pair. They differ only in whether the full flag is passed on
 * and where it comes from.
 */
package com.alibaba.security.mask;

import com.alibaba.security.mask.exception.CompleteTextNotAllowedException;
import com.alibaba.security.mask.exception.ValidationNotSupportedException;
import com.alibaba.security.mask.model.auth.AddressAuthMaskModel;
import com.alibaba.security.mask.model.auth.CnMobilePhoneWebAuthMaskModel;
import com.alibaba.security.mask.model.auth.DebitCardAuthMaskModel;
import com.alibaba.security.mask.model.auth.EmailAuthMaskModel;
import com.alibaba.security.mask.model.auth.EmailSMSAuthMaskModel;
import com.alibaba.security.mask.model.auth.EmailWebAuthMaskModel;
import com.alibaba.security.mask.model.auth.IDCardNoAuthMaskModel;
import com.alibaba.security.mask.model.auth.NameAuthMaskModel;
import com.alibaba.security.mask.model.auth.NickNameAuthMaskModel;
import com.alibaba.security.mask.model.auth.PhoneAuthMaskModel;
import com.alibaba.security.mask.model.auth.PostcodeAuthMaskModel;
import com.alibaba.security.mask.model.guest.AddressGuestMaskModel;
import com.alibaba.security.mask.model.guest.CnMobilePhoneWebGuestMaskModel;
import com.alibaba.security.mask.model.guest.DebitCardGuestMaskModel;
import com.alibaba.security.mask.model.guest.EmailGuestMaskModel;
import com.alibaba.security.mask.model.guest.EmailSMSGuestMaskModel;
import com.alibaba.security.mask.model.guest.EmailWebGuestMaskModel;
import com.alibaba.security.mask.model.guest.IDCardNoGuestMaskModel;
import com.alibaba.security.mask.model.guest.NameGuestMaskModel;
import com.alibaba.security.mask.model.guest.NickNameGuestMaskModel;
import com.alibaba.security.mask.model.guest.PhoneGuestMaskModel;
import com.alibaba.security.mask.model.guest.PostcodeGuestMaskModel;
import com.alibaba.security.mask.model.login.AddressLoginMaskModel;
import com.alibaba.security.mask.model.login.CnMobilePhoneWebLoginMaskModel;
import com.alibaba.security.mask.model.login.DebitCardLoginMaskModel;
import com.alibaba.security.mask.model.login.EmailLoginMaskModel;
import com.alibaba.security.mask.model.login.EmailSMSLoginMaskModel;
import com.alibaba.security.mask.model.login.EmailWebLoginMaskModel;
import com.alibaba.security.mask.model.login.IDCardNoLoginMaskModel;
import com.alibaba.security.mask.model.login.NameLoginMaskModel;
import com.alibaba.security.mask.model.login.NickNameLoginMaskModel;
import com.alibaba.security.mask.model.login.PhoneLoginMaskModel;
import com.alibaba.security.mask.model.login.PostcodeLoginMaskModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 脱敏数据工具类
 * </p>
 *
 */
public class DataMaskingToolImpl implements DataMaskingTool {

    /**
     * Read-only registry consulted by every mask call; it is assigned once, at the end of the
     * static block.
     */
    private static Map<Integer, MaskModel> modelMap;

    /**
     * Only filled during static initialization, and set to null once the read-only view is built.
     */
    private static Map<Integer, MaskModel> writableModelMap = new HashMap<Integer, MaskModel>();

    static {
        // Thirty-three models are registered; the key each one lands under comes from its own
        // getDataType and getScenario, not from its class name.
        registerModel(new NickNameGuestMaskModel());
        registerModel(new NickNameLoginMaskModel());
        registerModel(new NickNameAuthMaskModel());

        registerModel(new NameGuestMaskModel());
        registerModel(new NameLoginMaskModel());
        registerModel(new NameAuthMaskModel());

        registerModel(new PhoneGuestMaskModel());
        registerModel(new PhoneLoginMaskModel());
        registerModel(new PhoneAuthMaskModel());

        registerModel(new CnMobilePhoneWebGuestMaskModel());
        registerModel(new CnMobilePhoneWebLoginMaskModel());
        registerModel(new CnMobilePhoneWebAuthMaskModel());

        registerModel(new AddressGuestMaskModel());
        registerModel(new AddressLoginMaskModel());
        registerModel(new AddressAuthMaskModel());

        registerModel(new EmailSMSGuestMaskModel());
        registerModel(new EmailSMSLoginMaskModel());
        registerModel(new EmailSMSAuthMaskModel());

        registerModel(new DebitCardGuestMaskModel());
        registerModel(new DebitCardLoginMaskModel());
        registerModel(new DebitCardAuthMaskModel());

        registerModel(new IDCardNoGuestMaskModel());
        registerModel(new IDCardNoLoginMaskModel());
        registerModel(new IDCardNoAuthMaskModel());

        registerModel(new EmailWebGuestMaskModel());
        registerModel(new EmailWebLoginMaskModel());
        registerModel(new EmailWebAuthMaskModel());
        
        registerModel(new PostcodeGuestMaskModel());
        registerModel(new PostcodeLoginMaskModel());
        registerModel(new PostcodeAuthMaskModel());
        registerModel(new EmailGuestMaskModel());
        registerModel(new EmailLoginMaskModel());
        registerModel(new EmailAuthMaskModel());
        
        // Wraps the map rather than copying it; no other reference to the writable map remains
        // after the next line, so the view cannot change.
        modelMap = Collections.unmodifiableMap(writableModelMap);

        writableModelMap = null;
    }

    private static void registerModel(MaskModel maskModel) {
        // A model whose type and scenario give an index already present replaces the earlier entry
        // without warning, because HashMap.put overwrites.
        int index = getIndex(maskModel.getDataType(), maskModel.getScenario());
        writableModelMap.put(index, maskModel);
    }

    private MaskModel getModel(DataType dataType, Scenario scenario) {
        // Returns null for an unregistered pair, and the mask methods turn that into a null
        // result.
        return modelMap.get(getIndex(dataType, scenario));
    }

    private static int getIndex(DataType dataType, Scenario scenario) {
        // Packs the pair into one int, e.g. data type index 3 and scenario index 2 give 32; keys
        // stay distinct only while scenario indexes lie in 0..9.
        return dataType.getIndex() * 10 + scenario.getIndex();
    }

    /**
     * 对数据进行脱敏，默认必须传至少一位明文
     *
     * @param dataType 数据类型
     * @param scenario 脱敏场景
     * @param data     数据
     * @return 脱敏后的数据
     */
    @Override
    public String mask(DataType dataType, Scenario scenario, String data) {
        // A null type, scenario or data yields null rather than an exception; an empty string
        // passes this check.
        if (!isValid(dataType, scenario, data)) {
            return null;
        }

        MaskModel model = getModel(dataType, scenario);
        if (model != null) {
            // The one-argument form leaves complete-text handling to the model's own default.
            return model.mask(data);
        }
        return null;
    }

    /**
     * 对数据进行脱敏
     *
     * @param dataType 数据类型
     * @param scenario 脱敏场景
     * @param data     数据
     * @param full     是否可以返回不脱敏的明文
     * @return 脱敏后的数据
     * @throws CompleteTextNotAllowedException
     */
    @Override
    public String mask(DataType dataType, Scenario scenario, String data, boolean full)
            throws CompleteTextNotAllowedException {
        if (!isValid(dataType, scenario, data)) {
            return null;
        }

        MaskModel model = getModel(dataType, scenario);
        if (model != null) {
            // CompleteTextNotAllowedException from the model propagates to the caller unchanged.
            return model.mask(data, full);
        }
        return null;

    }

    /**
     * 对数据进行脱敏
     *
     * @param data 数据
     * @param configuration data mask 配置
     * @return 脱敏后的数据
     * @throws CompleteTextNotAllowedException
     * @throws ValidationNotSupportedException
     */
    @Override
    public String mask(String data, DataMaskConfiguration configuration)
            throws CompleteTextNotAllowedException, ValidationNotSupportedException {
        // Checks the configuration and data first, so the getters on the next lines are never
        // called on a null configuration.
        if (!isValid(configuration, data)) {
            return null;
        }

        // A configuration without a data type or scenario gives null, not an exception.
        if (!isValid(configuration.getDataType(), configuration.getScenario())) {
            return null;
        }

        MaskModel model = getModel(configuration.getDataType(), configuration.getScenario());
        if (model != null) {
            // Only canFull is read from the configuration; the data goes to the two-argument mask,
            // so no validation flag reaches the model.
            return model.mask(data, configuration.canFull());
        }
        return null;
    }

    /**
     * Varargs null check: it is true for an empty argument list and false as soon as any element
     * is null.
     */
    private static boolean isValid(Object... objects) {
        for (Object obj : objects) {
            if (obj == null) {
                return false;
            }
        }

        return true;
    }
}
