// Stand-in for the crash-reporting SDK's crash kit (not served here): a marker handed to
// reporting.ReportingSdk.start; it reports nothing.
package kits;

public final class ReportingKit {
}
