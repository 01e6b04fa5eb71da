package org.syravan.wisdom.inject;

/**
 * An injection changes fields and methods depending on the deliverd value,
 * these fields and methods are annotated by {@link AutoInjected}.
 *
 */
public interface Injection {

	/**
	 * Changes a field or a method depending on the delivered value, if the
	 * field or the method is not found, do nothing.
	 * 
	 * @param name
	 *                          the name of field or method.
	 * @param value
	 *                          delivered value by the name.
	 */
	void change(String name, Object value);

	/**
	 * Returns if the field or method is injected.
	 * 
	 * @param name
	 *                          the name of field or method.
	 * @return true if injected, false else.
	 */
	boolean isInjected(String name);
}
