package push.channel

/** A provider's push keys are missing from the manifest's meta-data. */
class PushConfigException(provider: Class<*>) :
    RuntimeException("${provider.simpleName}: push meta-data missing from AndroidManifest.xml")
