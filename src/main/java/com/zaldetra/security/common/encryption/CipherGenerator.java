package com.zaldetra.security.common.encryption;

import com.garvatix.common.encryption.CipherFactory;
import com.garvatix.common.encryption.CipherGenerationFailureException;
import com.garvatix.common.util.CheckParameter;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * Makes a fresh AES cipher for one secret on each call, so a decrypting cipher undoes an
 * encrypting one.
 */
public class CipherGenerator
{
    private final Builder builder;

    public CipherGenerator(Builder builder)
    {
        CheckParameter.notNull(builder, "builder");
        this.builder = builder;
    }

    public Cipher generate(boolean encrypt) throws GeneralSecurityException
    {
        try {
            return CipherFactory.generateAESCipher(builder.secret, encrypt);
        } catch (CipherGenerationFailureException ex) {
            throw new GeneralSecurityException(ex.getMessage(), ex);
        }
    }

    /**
     * The secret that the generated ciphers share.
     */
    public static final class Builder
    {
        private final byte[] secret;

        public Builder(byte[] secret)
        {
            CheckParameter.notNull(secret, "secret");
            this.secret = secret.clone();
        }
    }
}
