package com.prilato.datatypes.service;

/**
 * Adds nothing to Reference. It gives getServiceDefinition its own response type.
 */
public class ServiceDefinition extends Reference {
}
