/*
 * Response.fromJson picks this subclass for status 500; it has no members.
 */
package com.norsalix.sdk.responses;

import com.norsalix.sdk.base.Response;

public class FailureResponse extends Response {
}
