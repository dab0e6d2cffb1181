/*
 * Orders keys by their Integer value in the owner's valueMap, largest first. Example: values 5 and
 * 2 compare as -1, so the key with 5 sorts before the key with 2.
 */
package com.cynotec.byapps;

import java.util.Comparator;

class ValueComparator implements Comparator {

	final DeviceUidHelper		owner;

	ValueComparator(final DeviceUidHelper owner) {
		this.owner = owner;
	}

	@Override
	public int compare(final Object a, final Object b) {
		return owner.valueMap.get(a).intValue() < owner.valueMap.get(b).intValue()
				? 1
				: owner.valueMap.get(a).intValue() == owner.valueMap.get(b).intValue()
						? 0
						: -1;
	}

}
