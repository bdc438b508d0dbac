/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.selnolin.biotime;

public class u51fau73b0u7684u95eeu9898 {
}
