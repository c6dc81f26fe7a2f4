package unnamed;

/**
 * Base of the local table rows (AdInfo, BaseInfo, Category, City, PageHistory).
 */
public class BaseEntity
{
}
