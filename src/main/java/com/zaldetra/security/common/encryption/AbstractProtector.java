package com.zaldetra.security.common.encryption;

import java.nio.charset.StandardCharsets;

/**
 * Base of the protectors: holds the builder of the default cipher generator.
 */
public abstract class AbstractProtector
{
    private static final byte[] DEFAULT_SECRET = "garvatix-protector".getBytes(StandardCharsets.UTF_8);

    protected final CipherGenerator.Builder defaultCipherGeneratorBuilder = new CipherGenerator.Builder(DEFAULT_SECRET);
}
