/*
 * Declares an empty final class with no fields or methods.
 */
package com.galrilor.Tools.IO;

public final class IoHelper
{
}
