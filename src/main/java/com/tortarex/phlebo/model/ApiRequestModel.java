package com.tortarex.phlebo.model;

/**
 * The request envelope under another name: same "data" wrapper as RequestClass.
 */
public class ApiRequestModel extends RequestClass {
}
