/*
 * Exposes one static CommonMessages instance, built by MessageFactory at class load.
 */
package com.zaldetra.ao.common.util;

import com.zaldetra.ao.i18n.MessageFactory;

public final class CommonI18N
{
	public static CommonMessages MSG = MessageFactory.create(CommonMessages.class);
}
