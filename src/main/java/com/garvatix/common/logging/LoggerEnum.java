/*
 * Defines a fixed, string-keyed set of logger groups in the type-safe enumeration style: each
 * public static instance pairs a key with an array of logger names, which are package names or
 * fully qualified class names. While the class initializes, the private constructor registers
 * every instance in the shared static enumMap. Later, getInstance maps a configuration key back to
 * its group, and getInstances lists every group. Callers only ever receive copies of a group's
 * name array. Because the class is Serializable, readResolve looks the deserialized key up in the
 * same map, so each group stays a single object within the loaded class.
 */
package com.garvatix.common.logging;

import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.enumeration.InvalidEnumTypeException;
import com.garvatix.common.util.Message;
import com.garvatix.common.util.MessageCatalog;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * List categories of loggers. These are used to facilitate grouping of loggers
 * for configuration purposes.
 */
public class LoggerEnum implements Serializable {

    /**
     * Only key and loggerNames are written to a stream, and readResolve swaps the read object for
     * the registered one. Changing this value makes streams written with the current value fail to
     * load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Unique among all instances because the constructor enforces it. Both getInstance and
     * readResolve use it as the lookup key into enumMap.
     */
    private final String key;
    /**
     * Private copy of the names given to the constructor. It is never handed out directly, so no
     * caller can change the contents of a group after construction.
     */
    private final String[] loggerNames;

    /**
     * These keys are the strings accepted by getInstance, and they are public so configuration
     * code can refer to them. Each must differ from every other key, or the constructor throws
     * during class initialization. The strings do not always follow the constant names:
     * AUDITING_KEY is "audit" and UTILITIES_KEY is "utility".
     */
    public static final String ACTIVITY_PROCESSOR_KEY = "activity_processor";
    public static final String ADAPTER_FRAMEWORK_KEY = "adapter_framework";
    public static final String ADAPTERS_KEY = "adapters";
    public static final String STARTUP_KEY = "startup";
    public static final String CONFIGURATION_KEY = "configuration";
    public static final String CONTEXT_KEY = "context";
    public static final String GRID_FRAMEWORK_KEY = "grid_framework";
    public static final String GRID_MANAGEMENT_KEY = "grid_management";
    public static final String HEALTH_KEY = "health";
    public static final String JOB_MANAGER_KEY = "job_manager";
    public static final String LIBRARY_MANAGER_KEY = "library_manager";
    public static final String METRICS_KEY = "metrics";
    public static final String SCHEDULER_KEY = "scheduler";
    public static final String SECURITY_FRAMEWORK_KEY = "security_framework";
    /**
     * This value is the key of the GRID_MANAGER_UI instance; no instance is named GRID_MANAGER.
     */
    public static final String GRID_MANAGER_KEY = "grid_manager";
    public static final String AUDITING_KEY = "audit";
    public static final String UTILITIES_KEY = "utility";
    public static final String WEB_SERVICES_KEY = "web_services";
    public static final String REPOSITORY_KEY = "repository";
    public static final String OCP_KEY = "ocp";
    public static final String SHARED_RESOURCES_KEY = "shared_resources";
    public static final String FOUNDATION_KEY = "foundation";

    /**
     * Each name array below is passed to exactly one constructor call and cloned there. These
     * arrays are static fields with initializers, so they run in textual order and must stay
     * declared above the public instances; otherwise a constructor would receive null. Some groups
     * list a package and its subpackage as separate entries, as CONFIGURATION does with
     * processes.management and processes.management.jmx.
     */
    private static final String[] ACTIVITY_PROCESSOR_LOGGER_NAMES = new String[] {
            "com.garvatix.api.activityprocessor", "com.garvatix.api.process",
            "com.garvatix.foundation.activityprocessor" };

    /**
     * Joins the api adapter package with the foundation adapter framework, while the adapters
     * themselves are grouped under ADAPTERS.
     */
    private static final String[] ADAPTER_FRAMEWORK_LOGGER_NAMES = new String[] {
            "com.garvatix.api.adapter", "com.garvatix.foundation.adapterframework" };

    /**
     * Spans adapter packages under both com.garvatix and com.zaldetra, plus
     * com.garvatix.commons.ssl. That package is distinct from com.garvatix.common, which UTILITIES
     * lists.
     */
    private static final String[] ADAPTER_LOGGER_NAMES = 
        new String[] { "com.garvatix.adapter", "com.zaldetra.adapter", "com.garvatix.commons.ssl" };

    /**
     * Mixes the bootstrap and launcher packages with three com.garvatix.foundation subpackages:
     * installer, jxtautilities and watchservice. UTILITIES names foundation classes and
     * subpackages individually and does not list these three, so they fall only in this group.
     */
    private static final String[] STARTUP_LOGGER_NAMES = new String[] {
	    "com.zaldetra.ao.bootstrap", 
	    "com.zaldetra.ao.launcher", 
	    "com.garvatix.foundation.installer", 
	    "com.garvatix.foundation.jxtautilities", 
	    "com.garvatix.foundation.watchservice" };

    /**
     * Classes of com.garvatix.api.grid are named one by one rather than by the package itself. Its
     * subpackages grid.management.jmx, grid.metrics and grid.model belong to GRID_MANAGEMENT,
     * METRICS and GRID_MANAGER_UI. A new class in that package is not named by this group until it
     * is added here.
     */
    private static final String[] CONFIGURATION_LOGGER_NAMES = new String[] {
            "com.garvatix.api.grid.AbstractRunnableValueObject",
            "com.garvatix.api.grid.AdapterAccessFailedException",
            "com.garvatix.api.grid.AdapterConfiguration",
            "com.garvatix.api.grid.AdapterConfigurationModelConverter",
            "com.garvatix.api.grid.AdapterConfigurationsModelConverter",
            "com.garvatix.api.grid.AdapterGridConfiguration",
            "com.garvatix.api.grid.AdapterManagerConfiguration",
            "com.garvatix.api.grid.AdapterPeerConfiguration",
            "com.garvatix.api.grid.CDPGridPeer", "com.garvatix.api.grid.CDPPeer",
            "com.garvatix.api.grid.CompoundHealthMetricValue",
            "com.garvatix.api.grid.DefaultAdapterConfiguration",
            "com.garvatix.api.grid.DefaultDesignerGridAPI",
            "com.garvatix.api.grid.DefaultGrid", "com.garvatix.api.grid.DefaultGridAPI",
            "com.garvatix.api.grid.DefaultGridPeer",
            "com.garvatix.api.grid.DefaultGridStore",
            "com.garvatix.api.grid.DefaultMetricCollectorID",
            "com.garvatix.api.grid.DefaultMetricMonitorID",
            "com.garvatix.api.grid.DefaultRunTimeStatus",
            "com.garvatix.api.grid.DesignerGridAPI",
            "com.garvatix.api.grid.DesignerGridAPIFactory",
            "com.garvatix.api.grid.DevStudioConfigurator",
            "com.garvatix.api.grid.EnvironmentHealthMetrics",
            "com.garvatix.api.grid.EnvironmentRepositoryConfiguration",
            "com.garvatix.api.grid.Grid", "com.garvatix.api.grid.GridAPI",
            "com.garvatix.api.grid.GridAPIFactory", "com.garvatix.api.grid.GridApiMessages",
            "com.garvatix.api.grid.GridConfiguration",
            "com.garvatix.api.grid.GridDescriptionConfiguration",
            "com.garvatix.api.grid.GridHealthMetrics",
            "com.garvatix.api.grid.GridModelConverter",
            "com.garvatix.api.grid.GridNameConfiguration", "com.garvatix.api.grid.GridPeer",
            "com.garvatix.api.grid.GridPeerModelConverter",
            "com.garvatix.api.grid.GridPeersModelConverter",
            "com.garvatix.api.grid.GridStore", "com.garvatix.api.grid.GridStoreFactory",
            "com.garvatix.api.grid.GridTypeConfiguration",
            "com.garvatix.api.grid.HealthMetrics", "com.garvatix.api.grid.HealthMetricValue",
            "com.garvatix.api.grid.InvalidAdapterConfigurationException",
            "com.garvatix.api.grid.LoggingConfiguration",
            "com.garvatix.api.grid.LoggingConfigurationModelConverter",
            "com.garvatix.api.grid.LoggingConfigurationsModelConverter",
            "com.garvatix.api.grid.MetricCollector",
            "com.garvatix.api.grid.MetricCollectorID",
            "com.garvatix.api.grid.MetricMonitor",
            "com.garvatix.api.grid.MetricMonitorID",
            "com.garvatix.api.grid.PeerConfiguration",
            "com.garvatix.api.grid.PeerDescriptionConfiguration",
            "com.garvatix.api.grid.PeerHealthMetrics",
            "com.garvatix.api.grid.PeerNameConfiguration",
            "com.garvatix.api.grid.PeerRankCategory",
            "com.garvatix.api.grid.PeerTypeConfiguration",
            "com.garvatix.api.grid.RunnableValueObject",
            "com.garvatix.api.grid.RunTimeStatus",
            "com.garvatix.api.grid.RunTimeStatusesModelConverter",
            "com.garvatix.api.grid.RunTimeStatusModelConverter",
            "com.garvatix.api.grid.ScheduledBackup",
            "com.garvatix.api.grid.StatusComponentType",
            "com.zaldetra.ao.config", "com.zaldetra.ao.configdescriptor",
            "com.garvatix.api.peer",
            "com.garvatix.foundation.autoconfig",
            "com.garvatix.foundation.configuration",
            "com.garvatix.foundation.processes.configuration",
            "com.garvatix.foundation.processes.management",
            "com.garvatix.foundation.processes.management.jmx",
            "com.garvatix.foundation.processes.model"
    };

    /**
     * Only the api and foundation context packages. The com.zaldetra.ao.context package sits in
     * GRID_MANAGER_UI, and com.zaldetra.ao.web.context sits in WEB_SERVICES.
     */
    private static final String[] CONTEXT_LOGGER_NAMES = new String[] {
            "com.garvatix.api.context", "com.garvatix.foundation.context" };

    /**
     * Classes of com.garvatix.foundation.gridframework are listed one by one rather than as the
     * package. This keeps the subpackage gridframework.sharedresource out of this group, and that
     * subpackage is listed only in SHARED_RESOURCES. A class added to gridframework is not in this
     * group until its name is added here.
     */
    private static final String[] GRID_FRAMEWORK_LOGGER_NAMES = new String[] {
            "com.garvatix.foundation.gridframework.AdHoc",
            "com.garvatix.foundation.gridframework.AdvertisementFilter",
            "com.garvatix.foundation.gridframework.Broadcaster",
            "com.garvatix.foundation.gridframework.Callback",
            "com.garvatix.foundation.gridframework.CallStats",
            "com.garvatix.foundation.gridframework.Completion",
            "com.garvatix.foundation.gridframework.CompletionRegistry",
            "com.garvatix.foundation.gridframework.ConnectFilter",
            "com.garvatix.foundation.gridframework.CryptFailureException",
            "com.garvatix.foundation.gridframework.DefaultGridIdXmlEncodingStrategy",
            "com.garvatix.foundation.gridframework.DefaultJmsAdvertisementCache",
            "com.garvatix.foundation.gridframework.DefaultMessageConverter",
            "com.garvatix.foundation.gridframework.DefaultMessageDispatcher",
            "com.garvatix.foundation.gridframework.DefaultPeerDescriptorXmlEncodingStrategy",
            "com.garvatix.foundation.gridframework.DefaultPeerIdXmlEncodingStrategy",
            "com.garvatix.foundation.gridframework.DefaultSocketDescriptor",
            "com.garvatix.foundation.gridframework.Discoverer",
            "com.garvatix.foundation.gridframework.Discovery",
            "com.garvatix.foundation.gridframework.DiscoveryListener",
            "com.garvatix.foundation.gridframework.DiscoveryObserver",
            "com.garvatix.foundation.gridframework.ElectionStats",
            "com.garvatix.foundation.gridframework.ElectionStatsMaintainer",
            "com.garvatix.foundation.gridframework.ElectionStatsRecorder",
            "com.garvatix.foundation.gridframework.Grid",
            "com.garvatix.foundation.gridframework.GridFramework",
            "com.garvatix.foundation.gridframework.GridFrameworkMessages",
            "com.garvatix.foundation.gridframework.GridID",
            "com.garvatix.foundation.gridframework.GridMessage",
            "com.garvatix.foundation.gridframework.GridRequest",
            "com.garvatix.foundation.gridframework.GridResponse",
            "com.garvatix.foundation.gridframework.HAElectionPingResponse",
            "com.garvatix.foundation.gridframework.HAHeart",
            "com.garvatix.foundation.gridframework.HAHub",
            "com.garvatix.foundation.gridframework.HANode",
            "com.garvatix.foundation.gridframework.HANodeOwner",
            "com.garvatix.foundation.gridframework.HANodeState",
            "com.garvatix.foundation.gridframework.HANodeStatePersistor",
            "com.garvatix.foundation.gridframework.Header",
            "com.garvatix.foundation.gridframework.HeartbeatMessage",
            "com.garvatix.foundation.gridframework.Hub",
            "com.garvatix.foundation.gridframework.IDFactory",
            "com.garvatix.foundation.gridframework.InputPipeAdvertiser",
            "com.garvatix.foundation.gridframework.IpAddressUtilities",
            "com.garvatix.foundation.gridframework.JmsAdvertisementCache",
            "com.garvatix.foundation.gridframework.JmsBrokerConfig",
            "com.garvatix.foundation.gridframework.JmsDiscoDir",
            "com.garvatix.foundation.gridframework.JmsDiscoverer",
            "com.garvatix.foundation.gridframework.JmsDiscoveryPeerType",
            "com.garvatix.foundation.gridframework.JmsDiscoveryPeerTypeConfig",
            "com.garvatix.foundation.gridframework.JmsDiscoveryTopology",
            "com.garvatix.foundation.gridframework.JmsEmbeddedBroker",
            "com.garvatix.foundation.gridframework.JmsEmbeddedBrokerInitFailedException",
            "com.garvatix.foundation.gridframework.JmsGrid",
            "com.garvatix.foundation.gridframework.JmsGridID",
            "com.garvatix.foundation.gridframework.JmsHome",
            "com.garvatix.foundation.gridframework.JmsIDFactory",
            "com.garvatix.foundation.gridframework.JmsInputPipe",
            "com.garvatix.foundation.gridframework.JmsInputPipeAdvertiser",
            "com.garvatix.foundation.gridframework.JmsMessageConversionFailedException",
            "com.garvatix.foundation.gridframework.JmsMessageConverter",
            "com.garvatix.foundation.gridframework.JmsMessageListener",
            "com.garvatix.foundation.gridframework.JmsMessages",
            "com.garvatix.foundation.gridframework.JmsOutputPipe",
            "com.garvatix.foundation.gridframework.JmsPeerID",
            "com.garvatix.foundation.gridframework.JmsPipe",
            "com.garvatix.foundation.gridframework.JmsPipeAdvertisement",
            "com.garvatix.foundation.gridframework.JmsPooledConnectionFactories",
            "com.garvatix.foundation.gridframework.JmsPooledConnectionFactory",
            "com.garvatix.foundation.gridframework.JmsReceiver",
            "com.garvatix.foundation.gridframework.JmsRegisteredAdvertisements",
            "com.garvatix.foundation.gridframework.JmsRemotePipeAdvertisement",
            "com.garvatix.foundation.gridframework.JmsSender",
            "com.garvatix.foundation.gridframework.JmsSslCertificate",
            "com.garvatix.foundation.gridframework.JmsSslConnectionFactory",
            "com.garvatix.foundation.gridframework.JmsSslTrustManager",
            "com.garvatix.foundation.gridframework.JoinGridFailedException",
            "com.garvatix.foundation.gridframework.JxtaAdvertiser",
            "com.garvatix.foundation.gridframework.JxtaDiscoverer",
            "com.garvatix.foundation.gridframework.JxtaGrid",
            "com.garvatix.foundation.gridframework.JxtaGridID",
            "com.garvatix.foundation.gridframework.JxtaIDFactory",
            "com.garvatix.foundation.gridframework.JxtaInputPipeAdvertisementFactory",
            "com.garvatix.foundation.gridframework.JxtaInputPipeAdvertiser",
            "com.garvatix.foundation.gridframework.JxtaLogSuppressor",
            "com.garvatix.foundation.gridframework.JxtaPeerID",
            "com.garvatix.foundation.gridframework.JxtaPipeAdvertisement",
            "com.garvatix.foundation.gridframework.JxtaReceiver",
            "com.garvatix.foundation.gridframework.JxtaRemotePipeAdvertisement",
            "com.garvatix.foundation.gridframework.JxtaSender",
            "com.garvatix.foundation.gridframework.LinkEventObserver",
            "com.garvatix.foundation.gridframework.Mesh",
            "com.garvatix.foundation.gridframework.Message",
            "com.garvatix.foundation.gridframework.MessageCrypter",
            "com.garvatix.foundation.gridframework.MessageDispatcher",
            "com.garvatix.foundation.gridframework.MessageGroup",
            "com.garvatix.foundation.gridframework.MessageProcessingStats",
            "com.garvatix.foundation.gridframework.MessageProcessingStatsMaintainer",
            "com.garvatix.foundation.gridframework.MessageProcessingStatsRecorder",
            "com.garvatix.foundation.gridframework.Multicaster",
            "com.garvatix.foundation.gridframework.Nagler",
            "com.garvatix.foundation.gridframework.NetworkToleranceLevel",
            "com.garvatix.foundation.gridframework.Peer",
            "com.garvatix.foundation.gridframework.PeerDescriptor",
            "com.garvatix.foundation.gridframework.PeerDescriptorFactory",
            "com.garvatix.foundation.gridframework.PeerID",
            "com.garvatix.foundation.gridframework.PipeAdvertisement",
            "com.garvatix.foundation.gridframework.PipeName",
            "com.garvatix.foundation.gridframework.PlatformConfigTuner",
            "com.garvatix.foundation.gridframework.Receiver",
            "com.garvatix.foundation.gridframework.RemoteOperationFailedException",
            "com.garvatix.foundation.gridframework.RemotePipeAdvertisement",
            "com.garvatix.foundation.gridframework.Seed",
            "com.garvatix.foundation.gridframework.SeedsList",
            "com.garvatix.foundation.gridframework.SeedsMaintainer",
            "com.garvatix.foundation.gridframework.SeedsMaintenanceMesh",
            "com.garvatix.foundation.gridframework.SeedsMaintenanceTask",
            "com.garvatix.foundation.gridframework.SeedsResponse",
            "com.garvatix.foundation.gridframework.Sender",
            "com.garvatix.foundation.gridframework.SerializableAdapter",
            "com.garvatix.foundation.gridframework.SerializableAdapter2",
            "com.garvatix.foundation.gridframework.SharedResourcesStats",
            "com.garvatix.foundation.gridframework.SharedResourcesStatsMaintainer",
            "com.garvatix.foundation.gridframework.SharedResourcesStatsRecorder",
            "com.garvatix.foundation.gridframework.StatsRecorderDecorator",
            "com.garvatix.foundation.gridframework.SocketDescriptor",
            "com.garvatix.foundation.gridframework.SocketPool",
            "com.garvatix.foundation.gridframework.TimeoutException",
            "com.garvatix.foundation.gridframework.TopologyMessages",
            "com.garvatix.foundation.gridframework.TopologyParticipant",
            "com.garvatix.foundation.gridframework.TopologyParticipantProxiesManager",
            "com.garvatix.foundation.gridframework.TopologyParticipantProxy",
            "com.garvatix.foundation.gridframework.TransmitMessageFailedException",
            "com.garvatix.foundation.gridframework.Unicaster",
            "com.garvatix.foundation.gridframework.VoidPayload",
            "com.garvatix.foundation.gridframework.XmlParseFactories"
        };

    /**
     * Besides the api.grid.management.jmx subpackage, this group covers three foundation packages:
     * gridmanagement, gridmanager and management. The foundation.gridmanager package is here, even
     * though GRID_MANAGER_UI holds the rules packages and com.garvatix.ui.
     */
    private static final String[] GRID_MANAGEMENT_LOGGER_NAMES = new String[] {
            "com.garvatix.api.grid.management.jmx",
            "com.garvatix.foundation.gridmanagement",
            "com.garvatix.foundation.gridmanager",
            "com.garvatix.foundation.management" };

    private static final String[] HEALTH_LOGGER_NAMES = new String[] {
            "com.garvatix.foundation.health" };

    /**
     * Two of the three entries use the jobmanager name, while the foundation side is the jobs
     * package, which UTILITIES does not list.
     */
    private static final String[] JOB_MANAGER_LOGGER_NAMES = new String[] {
            "com.zaldetra.ao.foundation.jobmanager", "com.garvatix.api.jobmanager",
            "com.garvatix.foundation.jobs" };

    private static final String[] LIBRARY_MANAGER_LOGGER_NAMES = new String[] {
            "com.garvatix.api.librarymanager",
            "com.garvatix.foundation.librarymanager" };

    private static final String[] METRICS_LOGGER_NAMES = new String[] {
            "com.garvatix.api.grid.metrics", "com.garvatix.foundation.metrics" };

    private static final String[] SCHEDULER_LOGGER_NAMES = new String[] {
            "com.garvatix.api.scheduler", "com.garvatix.foundation.scheduler" };

    /**
     * Draws on both the com.zaldetra and com.garvatix roots. It includes
     * com.zaldetra.ao.foundation.remoting, so remoting loggers are configured with security rather
     * than with STARTUP or UTILITIES.
     */
    private static final String[] SECURITY_FRAMEWORK_LOGGER_NAMES = new String[] {
            "com.zaldetra.ao.foundation.remoting",
            "com.zaldetra.security.agent", 
            "com.zaldetra.security.common",
            "com.garvatix.api.security",
            "com.garvatix.foundation.auth",
            "com.garvatix.foundation.securityframework" };

    /**
     * Backs GRID_MANAGER_UI, whose key is "grid_manager". Besides com.garvatix.api.grid.model and
     * com.garvatix.ui, it takes the foundation.rules packages, listing rules.management and its
     * jmx and store subpackages as separate entries.
     */
    private static final String[] GRID_MANAGER_LOGGER_NAMES = new String[] {
            "com.zaldetra.ao.conversion.jmx", 
            "com.zaldetra.ao.conversion.xml.configdescriptor",
            "com.zaldetra.ao.models",
            "com.garvatix.api.grid.model",
            "com.garvatix.foundation.rules.configuration",
            "com.garvatix.foundation.rules.management",
            "com.garvatix.foundation.rules.management.jmx",
            "com.garvatix.foundation.rules.management.store",
            "com.garvatix.foundation.rules.model",
            "com.zaldetra.ao.context", 
            "com.garvatix.ui"  };

    /**
     * Lists com.garvatix.api.aspects and com.garvatix.api.auditing.aspects as separate entries
     * next to the auditing packages of api and foundation.
     */
    private static final String[] AUDITING_LOGGER_NAMES = new String[] {
            "com.garvatix.api.aspects", "com.garvatix.api.auditing",
            "com.garvatix.api.auditing.aspects", "com.garvatix.foundation.auditing" };

    /**
     * Top-level classes of com.garvatix.foundation are named individually, plus a few of its
     * subpackages. Other subpackages such as activityprocessor, jobs, scheduler and health sit in
     * their own groups, so a package entry for com.garvatix.foundation would overlap them.
     */
    private static final String[] UTILITIES_LOGGER_NAMES = new String[] { 
            "com.zaldetra.ao.common.configuration",
            "com.zaldetra.ao.common.util", 
            "com.zaldetra.ao.i18n",
            "com.zaldetra.rba.common.event",
            "com.zaldetra.rba.common.management",
            "com.zaldetra.rba.common.net.rmi",
            "com.zaldetra.rba.common.util",
            "com.zaldetra.rba.common.web.context",
            "com.zaldetra.utilities", 
            "com.garvatix.api.message", 
            "com.garvatix.common",
            "com.garvatix.foundation.AdapterConfigurationDescriptor", 
            "com.garvatix.foundation.AdapterDescriptor", 
            "com.garvatix.foundation.AdapterManagerConfiguration", 
            "com.garvatix.foundation.BackupFailedException", 
            "com.garvatix.foundation.CDPBackupConfiguration", 
            "com.garvatix.foundation.CdpBackupConfigurationXmlPersistor", 
            "com.garvatix.foundation.CDPBackupJob", 
            "com.garvatix.foundation.ComponentDescriptor", 
            "com.garvatix.foundation.ComponentLocator", 
            "com.garvatix.foundation.ComponentsConfiguration", 
            "com.garvatix.foundation.ConfigurationChangeFailedException", 
            "com.garvatix.foundation.ConfigurationFetchFailedException", 
            "com.garvatix.foundation.ConfiguredCDPs", 
            "com.garvatix.foundation.ConfiguredCDPsUpdateAction", 
            "com.garvatix.foundation.ConfiguredCDPsUpdateMessage", 
            "com.garvatix.foundation.CreationFailedException", 
            "com.garvatix.foundation.Daemon", 
            "com.garvatix.foundation.DefaultComponentsConfiguration", 
            "com.garvatix.foundation.DefaultGridDescriptorXmlEncodingStrategy", 
            "com.garvatix.foundation.DefaultMetricDescriptor", 
            "com.garvatix.foundation.DefaultMetricDescriptorFactory", 
            "com.garvatix.foundation.DefaultServerManager", 
            "com.garvatix.foundation.DetermineCDPIDsFailedException", 
            "com.garvatix.foundation.DetermineCDPNamesFailedException", 
            "com.garvatix.foundation.EntityDescriptor", 
            "com.garvatix.foundation.EntityScope", 
            "com.garvatix.foundation.Foundation", 
            "com.garvatix.foundation.FoundationMessages", 
            "com.garvatix.foundation.GenerateInstallConfigurationFailedException", 
            "com.garvatix.foundation.GetConfiguredCDPsFailedException", 
            "com.garvatix.foundation.GetGridsConfigurationFailedException", 
            "com.garvatix.foundation.GetUserGridsFailedException", 
            "com.garvatix.foundation.GridDescriptor", 
            "com.garvatix.foundation.GridDescriptorFactory", 
            "com.garvatix.foundation.GridPeerConfiguration", 
            "com.garvatix.foundation.GridPeerContainer", 
            "com.garvatix.foundation.GridPeerNotInitializedException", 
            "com.garvatix.foundation.GridPeerStateObserver", 
            "com.garvatix.foundation.GridsConfiguration", 
            "com.garvatix.foundation.GridsConfigurationObserver", 
            "com.garvatix.foundation.GridsConfigurationUpdateAction", 
            "com.garvatix.foundation.GridsConfigurationUpdateMessage", 
            "com.garvatix.foundation.GridType", 
            "com.garvatix.foundation.GridTypePersistor", 
            "com.garvatix.foundation.LapToLapConnectFilter", 
            "com.garvatix.foundation.Location", 
            "com.garvatix.foundation.LocationPersistor", 
            "com.garvatix.foundation.MetricDescriptor", 
            "com.garvatix.foundation.MetricDescriptorFactory", 
            "com.garvatix.foundation.MetricMetadata", 
            "com.garvatix.foundation.MetricType", 
            "com.garvatix.foundation.PackageEnumMarker", 
            "com.garvatix.foundation.PeerConfiguration", 
            "com.garvatix.foundation.PeerLocation", 
            "com.garvatix.foundation.PeerLocationXmlPersistor", 
            "com.garvatix.foundation.PeerNameRequiredException", 
            "com.garvatix.foundation.ProtectedFileFilter", 
            "com.garvatix.foundation.ScheduleBackupFailedException", 
            "com.garvatix.foundation.ScopedMetricType", 
            "com.garvatix.foundation.ServerBackupWorker", 
            "com.garvatix.foundation.ServerManager", 
            "com.garvatix.foundation.ServerManagerFactory", 
            "com.garvatix.foundation.ServerMessages", 
            "com.garvatix.foundation.ServerNotInitializedException", 
            "com.garvatix.foundation.ServerType", 
            "com.garvatix.foundation.SharedServerManager", 
            "com.garvatix.foundation.StateQueryFailedException", 
            "com.garvatix.foundation.TopologyStatus", 
            "com.garvatix.foundation.component", 
            "com.garvatix.foundation.email", 
            "com.garvatix.foundation.utils",
            "com.garvatix.foundation.lapconsole",
            "com.garvatix.foundation.persistence"
        };

    /**
     * Combines several com.zaldetra.ao.xsd packages, the schema converter and web context, the
     * foundation and top-level webservices packages, and the soa packages under both roots.
     */
    private static final String[] WEB_SERVICES_LOGGER_NAMES = new String[] {
            "com.zaldetra.ao.schema.converter", 
            "com.zaldetra.ao.web.context",
            "com.zaldetra.ao.xsd._2008._09.adapter", 
            "com.zaldetra.ao.xsd._2008._09.soa",
            "com.zaldetra.ao.xsd.configdescriptor", 
            "com.zaldetra.ao.xsd.platform._2008._06.aoconfig",
            "com.garvatix.foundation.webservices", 
            "com.garvatix.webservices", 
            "com.zaldetra.ao.soa",
            "com.garvatix.soa" 
        };

    /**
     * A single package is enough here, because only one name per group is needed to pass the
     * constructor's checks.
     */
    private static final String[] REPOSITORY_LOGGER_NAMES = new String[] { 
            "com.zaldetra.repository" 
        };

    private static final String[] OCP_LOGGER_NAMES = new String[] { 
            "com.garvatix.api.ocp.module" 
        };
    
    /**
     * Holds only the sharedresource subpackage of gridframework, which GRID_FRAMEWORK leaves out
     * by naming its classes individually.
     */
    private static final String[] SHARED_RESOURCES_LOGGER_NAMES = new String[] { 
            "com.garvatix.foundation.gridframework.sharedresource"
        };
    
    /**
     * Top-level classes of com.garvatix.api, named one by one. Most com.garvatix.api subpackages are
     * listed in other groups, so adding the bare package name would overlap those groups.
     */
    private static final String[] FOUNDATION_LOGGER_NAMES = new String[] {
            "com.garvatix.api.AbstractBusinessObject", 
            "com.garvatix.api.AbstractManager",
            "com.garvatix.api.ApiMessages", 
            "com.garvatix.api.APIUtil", 
            "com.garvatix.api.BusinessObject",
            "com.garvatix.api.CallIntercepts", 
            "com.garvatix.api.IllegalOperationException",
            "com.garvatix.api.InitializationFailedException", 
            "com.garvatix.api.Manager",
            "com.garvatix.api.ModificationException", 
            "com.garvatix.api.PackageEnumMarker",
            "com.garvatix.api.RequestFailedException",
            "com.garvatix.api.ValueObjectAssertionException",
            "com.garvatix.api.XacmlRuleId", 
            "com.garvatix.api.account",
            "com.garvatix.api.admin.jmx"
        };


    /**
     * Registry of every instance by its key. It must be initialized above the public instances:
     * static initializers run in textual order, so a constructor running earlier would find
     * enumMap null and fail class initialization with a NullPointerException. It is written only
     * by the private constructor, which runs only during class initialization; after that, the
     * shown code only reads it.
     */
    static private Map<String, LoggerEnum> enumMap = new HashMap<String, LoggerEnum>();



    /**
     * Called only from the static field initializers below. CheckParameter validates both
     * arguments before the key is tested against enumMap. A repeated key throws
     * IllegalArgumentException, which surfaces during class initialization as
     * ExceptionInInitializerError and leaves the class unusable.
     */
    private LoggerEnum(String aKey, String[] someLoggerNames) {
        CheckParameter.nonEmptyString(aKey, "aKey");
        CheckParameter.nonEmptyArray(someLoggerNames, "someLoggerNames");
        // This test runs before any field is assigned or any map entry is made, so a rejected key
        // never replaces the instance already registered under it.
        if (enumMap.keySet().contains(aKey)) {
            throw new IllegalArgumentException("Key value [" + aKey + "] is already in use");
        }

        key = aKey;
        // The caller's array is cloned, so a later change to the static source array does not
        // reach the group.
        loggerNames = createDefensiveCopy(someLoggerNames);
        // Both final fields are assigned before this line, so the instance stored in the map is
        // already fully set up when it becomes visible through getInstance.
        enumMap.put(aKey, this);
    }


	/**
	 * Instances are created once, in the order written, as the class initializes. Adding a group
	 * needs three things: a distinct key constant, a name array declared above enumMap, and a
	 * declaration here. Without such a declaration, the key is unknown to getInstance.
	 */
	public final static LoggerEnum ACTIVITY_PROCESSOR =
        new LoggerEnum(ACTIVITY_PROCESSOR_KEY, ACTIVITY_PROCESSOR_LOGGER_NAMES);

    public final static LoggerEnum ADAPTER_FRAMEWORK =
        new LoggerEnum(ADAPTER_FRAMEWORK_KEY, ADAPTER_FRAMEWORK_LOGGER_NAMES);

    public final static LoggerEnum ADAPTERS =
        new LoggerEnum(ADAPTERS_KEY, ADAPTER_LOGGER_NAMES);

    public final static LoggerEnum STARTUP =
        new LoggerEnum(STARTUP_KEY, STARTUP_LOGGER_NAMES);

    public final static LoggerEnum CONFIGURATION =
        new LoggerEnum(CONFIGURATION_KEY, CONFIGURATION_LOGGER_NAMES);

    public final static LoggerEnum CONTEXT =
        new LoggerEnum(CONTEXT_KEY, CONTEXT_LOGGER_NAMES);

    public final static LoggerEnum GRID_FRAMEWORK =
        new LoggerEnum(GRID_FRAMEWORK_KEY, GRID_FRAMEWORK_LOGGER_NAMES);

    public final static LoggerEnum GRID_MANAGEMENT =
        new LoggerEnum(GRID_MANAGEMENT_KEY, GRID_MANAGEMENT_LOGGER_NAMES);

    public final static LoggerEnum HEALTH =
        new LoggerEnum(HEALTH_KEY, HEALTH_LOGGER_NAMES);

    public final static LoggerEnum JOB_MANAGER =
        new LoggerEnum(JOB_MANAGER_KEY, JOB_MANAGER_LOGGER_NAMES);

    public final static LoggerEnum LIBRARY_MANAGER =
        new LoggerEnum(LIBRARY_MANAGER_KEY, LIBRARY_MANAGER_LOGGER_NAMES);

    public final static LoggerEnum METRICS =
        new LoggerEnum(METRICS_KEY, METRICS_LOGGER_NAMES);

    public final static LoggerEnum SCHEDULER =
        new LoggerEnum(SCHEDULER_KEY, SCHEDULER_LOGGER_NAMES);

    public final static LoggerEnum SECURITY_FRAMEWORK =
        new LoggerEnum(SECURITY_FRAMEWORK_KEY, SECURITY_FRAMEWORK_LOGGER_NAMES);

    /**
     * The field name differs from its key, so this instance is found with
     * getInstance("grid_manager") and serializes under that key.
     */
    public final static LoggerEnum GRID_MANAGER_UI =
        new LoggerEnum(GRID_MANAGER_KEY, GRID_MANAGER_LOGGER_NAMES);

    public final static LoggerEnum AUDITING =
        new LoggerEnum(AUDITING_KEY, AUDITING_LOGGER_NAMES);

    public final static LoggerEnum UTILITIES =
        new LoggerEnum(UTILITIES_KEY, UTILITIES_LOGGER_NAMES);
    
	public final static LoggerEnum WEB_SERVICES =
        new LoggerEnum(WEB_SERVICES_KEY, WEB_SERVICES_LOGGER_NAMES);
    
    public final static LoggerEnum REPOSITORY
	    = new LoggerEnum(REPOSITORY_KEY, REPOSITORY_LOGGER_NAMES);
    
    public final static LoggerEnum OCP
        = new LoggerEnum(OCP_KEY, OCP_LOGGER_NAMES);
    
    public final static LoggerEnum SHARED_RESOURCES =
        new LoggerEnum(SHARED_RESOURCES_KEY, SHARED_RESOURCES_LOGGER_NAMES);
    
    public final static LoggerEnum FOUNDATION =
        new LoggerEnum(FOUNDATION_KEY, FOUNDATION_LOGGER_NAMES);
    
    /**
     * Lookup is an exact, case-sensitive match against the registered keys. For example,
     * getInstance("audit") returns AUDITING, while "Audit" or "auditing" is reported as
     * InvalidEnumTypeException. That exception carries the INVALID_LOGGER_ENUM_TYPE catalog
     * message with the requested key as its argument.
     */
    public static LoggerEnum getInstance(String aKey) {
        if (!enumMap.containsKey(aKey)){
            // The message is built only on the failure path, so successful lookups never touch
            // MessageCatalog.
            Message message = MessageCatalog.getMessage("INVALID_LOGGER_ENUM_TYPE", aKey);
            throw new InvalidEnumTypeException(message);
        } else {
            return enumMap.get(aKey);
        }
    }
    
    /**
     * Builds a new array on every call from enumMap's values, so callers may modify the result
     * freely. HashMap defines no iteration order, so groups do not necessarily appear in
     * declaration order. With the declarations above, the array has 22 elements, one per
     * registered instance.
     */
    public static LoggerEnum[] getInstances() {
        return enumMap.values().toArray(new LoggerEnum[0]);
    }

    
    /**
     * Returns a fresh clone on each call, so a caller may sort or overwrite the result without
     * affecting the group or other callers. The elements are immutable Strings, so a shallow clone
     * is enough to keep the stored names unchanged.
     */
    public String[] getLoggerNames() {
        return createDefensiveCopy(loggerNames);
    }

    /**
     * The key this instance was registered under. Passing it to getInstance yields this same
     * instance, which readResolve relies on after deserialization.
     */
    public String getKey() {
        return key;
    }

    /**
     * Shallow clone of the array. A null argument is returned as null instead of causing a
     * NullPointerException.
     */
    private String[] createDefensiveCopy(@Nullable String[] array) {
        return array != null ? array.clone() : null;
    }
    
    /**
     * Java serialization calls this after reading an instance. It discards the deserialized copy
     * and returns the registered instance for the same key, so identity comparisons and the
     * inherited Object.equals keep working across a round trip. The logger names read from the
     * stream are ignored, and the group's names come from this class's definition.
     */
    private Object readResolve() throws ObjectStreamException {
        try {
			// getKey reads the key field of the object just read from the stream. That key must
			// still be declared in this class for the lookup to succeed.
			return LoggerEnum.getInstance(getKey());
		} catch (InvalidEnumTypeException e) {
			// An unknown key becomes InvalidObjectException, which fits the ObjectStreamException
			// that readResolve may throw. The summary of the original exception becomes its
			// message, and initCause keeps the original as the cause. The cast is needed because
			// initCause returns Throwable.
			throw (InvalidObjectException)
				(new InvalidObjectException(e.getSummary())).initCause(e);
		}
    }
}
